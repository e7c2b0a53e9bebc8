/*
 * Maps an instrument to a stream of delegate ids, leaving the default id unless a rollover is
 * active on a position for the instrument's asset and that position is still open. Instruments
 * whose type is not BLITZ_INSTRUMENT get a single default value. For BLITZ_INSTRUMENT, each new
 * rollover state replaces the previous position observation through flatMapLatest, so a stale
 * position cannot emit after the state changes.
 */
package com.quavenor.instrument.delegates

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument
import com.quavenor.portfolio.PortfolioManager
import instrumenttype.getInstrumentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.reactive.asFlow
import rollover.RolloverState
import rollover.RolloverStateUseCase

internal class RolloverDelegateIdProvider(
    private val rolloverStateUseCase: RolloverStateUseCase,
    private val portfolioManager: PortfolioManager
) : DelegateIdProvider {

    override fun getId(instrument: Instrument): Flow<DelegateId> {
        return if (getInstrumentType(instrument) == InstrumentType.BLITZ_INSTRUMENT) {
            rolloverStateUseCase
                .observe()
                .flatMapLatest { state ->
                    when (state) {
                        is RolloverState.RolloverStateActive ->
                            if (state.position.assetId != instrument.assetId) {
                                // A rollover on another asset leaves this instrument on the
                                // default id.
                                flowOf(DefaultDelegateId)
                            } else {
                                // The position's reactive stream is adapted to a Flow and
                                // re-evaluated on every update.
                                portfolioManager.observePosition(state.position.id)
                                    .asFlow()
                                    .map { it.isClosed }
                                    // no position update means it is treated as closed
                                    .onEmpty { emit(true) }
                                    .map { isPositionClosed ->
                                        if (isPositionClosed) {
                                            DefaultDelegateId
                                        } else {
                                            // Reached only while the rolled-over position on this
                                            // asset is open.
                                            DelegateId(22, 10)
                                        }
                                    }
                            }

                        else -> flowOf(DefaultDelegateId)
                    }
                }
        } else {
            // Emits once and completes, so the id for these instruments never changes.
            flowOf(DefaultDelegateId)
        }
    }
}
