/*
 * Builds Tpsl results locally on top of AbstractApplyTpslUseCase, wrapping the given levels with
 * the take-profit and stop-loss percents already held in params. The reference price is the
 * pending price when one is set. Otherwise it is the first quote with positive ask and bid.
 * Stop-price resolution reuses that same price.
 */
package com.quavenor.tpsl.common.usecases

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import java.util.concurrent.CancellationException
import kotlinx.coroutines.reactive.awaitFirst

/**
 * Use case that returns given levels in [TpslParams].
 */
class SaveApplyTpslUseCase(
    val quotesManager: QuotesManager
) : AbstractApplyTpslUseCase() {

    /**
     * True when either level is given or the keep-open flag differs from params; both levels null
     * with an unchanged flag yields false.
     */
    override fun hasChanges(
        params: TpslParams,
        takeProfit: Double?,
        stopLoss: Double?,
        isKeepPositionOpen: Boolean
    ): Boolean = takeProfit != null ||
        stopLoss != null ||
        isKeepPositionOpen != params.tpsl.keepPositionOpen

    override suspend fun getBuyPrice(params: TpslParams): Result<Double> {
        params.pendingPrice?.let { return Result.success(it) }

        // Stream errors, including a stream that completes without a usable quote, become a failed
        // Result instead of being thrown.
        return runCatching {
            quotesManager.quoteTransform(
                params.assetId,
                params.instrumentType,
                params.leverage,
                null
            ).filter {
                it.ask > 0.0 && it.bid > 0.0
            }.map {
                // Long positions use the ask and short ones the bid; with ask 1.2 and bid 1.1, a
                // long gets 1.2.
                if (params.isLong) it.ask else it.bid
            }.awaitFirst()
        }.onFailure {
            // cancellation must not be swallowed into the result
            if (it is CancellationException) throw it
        }
    }

    override suspend fun withLevels(
        params: TpslParams,
        takeProfitLevel: TPSLLevel?,
        stopLossLevel: TPSLLevel?,
        isKeepPositionOpen: Boolean
    ): Result<Tpsl> = Result.success(
        Tpsl(
            takeProfitPercent = params.tpsl.takeProfitPercent,
            stopLossPercent = params.tpsl.stopLossPercent,
            takeProfit = takeProfitLevel,
            stopLoss = stopLossLevel,
            keepPositionOpen = isKeepPositionOpen
        )
    )

    override suspend fun resolveStopPrice(params: TpslParams): Result<Double> = getBuyPrice(params)

    /**
     * isPercent goes unused, and the keep-open flag always comes from params, so applying levels
     * here never changes it.
     */
    override suspend fun onApplyTpsl(
        params: TpslParams,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isPercent: Boolean
    ): Result<Tpsl?> = withLevels(params, rateOfProfit, rateOfLoss, params.tpsl.keepPositionOpen)
}
