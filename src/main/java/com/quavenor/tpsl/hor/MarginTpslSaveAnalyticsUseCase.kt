/*
 * Sends analytics when the TP/SL Save button is pressed, or does nothing if the view model's args
 * or current state is null. The deferred flag comes from the matching open position for
 * position-based args. Otherwise it comes from the pending order's fill status.
 */
package com.quavenor.tpsl.hor

import kpo.KpoAnalytics
import com.quavenor.tpsl.MarginTpslViewModel
import kotlinx.coroutines.reactive.awaitFirst

/**
 * UseCase that sends analytics on "Save".
 */
class MarginTpslSaveAnalyticsUseCase(
    private val positions: PositionsProvider,
    private val analytics: KpoAnalytics
) {
    suspend fun reportSaveButtonPressed(vm: MarginTpslViewModel) {
        val args = vm.args.value ?: return
        val state = vm.currentState ?: return

        val isDeferred = if (args.isPositionBased) {
            val openPositions = positions.observeOpenPositions().awaitFirst()
            // A position matches when its openTime equals positionExternalId; no match leaves
            // isDeferred null.
            openPositions.firstOrNull { it.openTime == args.positionExternalId }?.isDeferred
        } else {
            if (args.hasPendingOrder()) args.pendingOrderStream?.awaitFirst()?.isFilled else null
        }

        // A disabled take profit or stop loss is sent as null rather than its pnlRaw.
        analytics.trackTpslSave(
            asset = state.asset,
            take = state.takeProfit.takeIf { it.isEnabled }?.values?.pnlRaw,
            stop = state.stopLoss.takeIf { it.isEnabled }?.values?.pnlRaw,
            source = args.source,
            isDeferred = isDeferred
        )
    }
}
