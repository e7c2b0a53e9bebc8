package com.quavenor.instrument.binary.presentation.delegate.vm

import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.instruments.Instrument
import com.quavenor.portfolio.position.Position
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The binary panel's delegate state: its "buy new" part shows while [isBuyNewFlowAvailable] holds
 * for the instrument, the open positions and the time (seconds), and hides again afterwards.
 */
class BinaryInstrumentDelegateViewModelImpl(
    scope: CoroutineScope,
    instruments: Flow<Instrument>,
    positions: Flow<List<Position>>,
    timeSeconds: Flow<Long>,
) {
    /** One state the panel follows. */
    class StateHolder(val flow: MutableStateFlow<BinaryInstrumentDelegateState>)

    val stateHolder = StateHolder(MutableStateFlow(BinaryInstrumentDelegateState.Hidden))

    /** Where the state changes go: the same state. */
    val changeHolder: StateHolder
        get() = stateHolder

    val state: StateFlow<BinaryInstrumentDelegateState>
        get() = stateHolder.flow

    val shouldChangeStateFlow: Flow<Boolean> =
        combine(instruments, positions, timeSeconds) { instrument, open, now ->
            val asset = instrument.asset as? TurboBinaryAsset
            asset != null && isBuyNewFlowAvailable(asset, instrument.selectedExpiration, open, now)
        }

    init {
        scope.launch { collectShouldChangeState(scope) }
    }
}
