package com.quavenor.tpsl.isolated.keeppositionopen

import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.hor.PositionsProvider
import com.quavenor.tpsl.isolated.usecases.IsolatedTpslUseCase
import javax.inject.Provider
import tpslsignal.SignalCombiner

/**
 * Sends a new keep-open flag of an open position, with the position's TP and SL as they are (so
 * only the flag changes).
 */
class KeepPositionOpenUseCase(
    private val isolated: IsolatedTpslUseCase,
    private val positions: Provider<PositionsProvider>,
    private val signals: SignalCombiner,
) {
    suspend fun send(params: TpslParams, keepPositionOpen: Boolean) {
        val position = params.position ?: return
        isolated.changeLimit.changePositionTpsl(position, params.tpsl.stopLoss, params.tpsl.takeProfit, keepPositionOpen)
    }
}
