/*
 * Applies TP/SL levels to an open position through the executor, with the position's strike price
 * as the stop price. Success gives null so the base class builds the Tpsl. Cancellation is
 * rethrown.
 */
package com.quavenor.tpsl.common.usecases

import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import kotlin.coroutines.cancellation.CancellationException
import tpsl.TpslExecutor

internal class EditPositionApplyTpslUseCase(
    private val useCase: TpslExecutor,
) : AbstractApplyTpslUseCase() {

    /**
     * A missing position gives a failed Result, which apply returns whenever it needs a base
     * price.
     */
    override suspend fun resolveStopPrice(params: TpslParams): Result<Double> =
        params.position?.let { Result.success(it.strikePrice) }
            ?: Result.failure(RuntimeException("Position is null"))

    override suspend fun onApplyTpsl(
        params: TpslParams,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isPercent: Boolean
    ): Result<Tpsl?> {
        val result = runCatching {
            // A null position throws inside runCatching and becomes a failed result.
            useCase.execute(
                params.position!!,
                rateOfProfit,
                rateOfLoss,
                isPercent,
            )
            null
        }
        // cancellation must propagate instead of being reported as a failure
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }
}
