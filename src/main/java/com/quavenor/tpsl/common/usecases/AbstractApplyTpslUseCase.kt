package com.quavenor.tpsl.common.usecases

import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams

/**
 * stop price (position's strike price or order's pending price) must be defined in sub classes
 */
abstract class AbstractApplyTpslUseCase {

    /**
     * Resolves the stop price that the TP/SL levels are set against.
     */
    abstract suspend fun resolveStopPrice(params: TpslParams): Result<Double>

    /**
     * Either level may be null; shown subclasses pass both to the executor as given.
     */
    abstract suspend fun onApplyTpsl(
        params: TpslParams,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isPercent: Boolean
    ): Result<Tpsl?>
}
