/*
 * Applies TP/SL levels to a pending order through the executor, using the order's pending price as
 * the stop price. The quantity sent is the raw amount for isolated margin. Otherwise it is the
 * amount formatted for the asset and instrument type. Success yields null, so the base class
 * builds the resulting Tpsl itself. Other failures come back as a failed Result, and cancellation
 * is rethrown.
 */
package com.quavenor.tpsl.common.usecases

import assets.AssetManager
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import ext.orZero
import java.math.BigDecimal
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.rx2.awaitSingleOrNull
import tpsl.TpslExecutor

internal class EditOrderApplyTpslUseCase(
    private val useCase: TpslExecutor,
    private val assetManager: AssetManager
) : AbstractApplyTpslUseCase() {

    override suspend fun resolveStopPrice(params: TpslParams): Result<Double> =
        Result.success(
            params.pendingPrice
                ?: throw IllegalArgumentException("Pending price is null for order id=${params.order?.id}")
        )

    override suspend fun onApplyTpsl(
        params: TpslParams,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isPercent: Boolean
    ): Result<Tpsl?> {
        val result = runCatching {
            val quantity: String = if (params.isMarginIsolated) {
                params.amount.toString()
            } else {
                // If no asset arrives, awaitSingleOrNull gives null and the raw amount string is
                // sent instead.
                assetManager
                    .getAsset(params.assetId, params.instrumentType).awaitSingleOrNull()
                    ?.let { quantityDocument ->
                        MarginCalculations
                            .instance[params.instrumentType]
                            .formatQuantity(quantityDocument, BigDecimal("${params.amount}"))
                    }
                    ?: params.amount.toString()
            }

            // The order's createdAt is sent as orderId. A missing order throws here, and
            // runCatching turns that into a failed result.
            val orderId = params.order?.createdAt ?: throw IllegalArgumentException("Order id is null")
            val pendingPrice = params.pendingPrice.orZero()

            useCase.applyOrderTpsl(
                orderId = orderId,
                instrumentType = params.instrumentType,
                quantity = quantity,
                pendingPrice = pendingPrice,
                rateOfProfit = rateOfProfit,
                rateOfLoss = rateOfLoss,
                isTrailing = params.isMarginIsolated,
                isPercent = isPercent
            )
        }
        // cancellation must propagate instead of being reported as a failure
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // On success, null makes withLevels build the Tpsl from the params' percents and the
        // applied levels.
        return result.map { null }
    }
}
