package com.quavenor.tpsl.common.usecases

import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import calculation.RangeValueCalculator
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import numbers.orZero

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

    /** Whether the given TP and SL (price levels) or the keep-open flag differ from the deal's. */
    open fun hasChanges(
        params: TpslParams,
        takeProfit: Double?,
        stopLoss: Double?,
        isKeepPositionOpen: Boolean
    ): Boolean = takeProfit != params.tpsl.takeProfit?.value ||
        stopLoss != params.tpsl.stopLoss?.value ||
        isKeepPositionOpen != params.tpsl.keepPositionOpen

    /** The price the levels are set against; the stop price unless a subclass knows better. */
    open suspend fun getBuyPrice(params: TpslParams): Result<Double> = resolveStopPrice(params)

    /**
     * Applies the levels to the deal and gives the resulting TP/SL: what the subclass returns, or
     * else the params' percents with the applied levels.
     */
    open suspend fun withLevels(
        params: TpslParams,
        takeProfitLevel: TPSLLevel?,
        stopLossLevel: TPSLLevel?,
        isKeepPositionOpen: Boolean
    ): Result<Tpsl> = onApplyTpsl(params, takeProfitLevel, stopLossLevel, false).map { applied ->
        applied ?: Tpsl(
            takeProfitPercent = params.tpsl.takeProfitPercent,
            stopLossPercent = params.tpsl.stopLossPercent,
            takeProfit = takeProfitLevel,
            stopLoss = stopLossLevel,
            keepPositionOpen = isKeepPositionOpen
        )
    }

    /** The price level of a percent of the invested amount, against [base]. */
    protected fun levelOf(params: TpslParams, percent: Double?, base: Double): TPSLLevel? =
        percent?.let { TPSLLevel.fromDouble(TPSLKind.PRICE, RangeValueCalculator.priceOf(it, base, params.leverage, params.isLong)) }

    /**
     * Applies [tpsl] (price levels, or percents of the invested amount) to the deal of [params]:
     * the percents become price levels against [getBuyPrice].
     */
    suspend fun apply(params: TpslParams, tpsl: Tpsl): Result<Tpsl> {
        val target = params.copy(tpsl = tpsl)
        val needsBase = (tpsl.takeProfit == null && tpsl.takeProfitPercent != null) ||
            (tpsl.stopLoss == null && tpsl.stopLossPercent != null)
        val base = if (needsBase) getBuyPrice(target).getOrElse { return Result.failure(it) } else 0.0
        return withLevels(
            target,
            tpsl.takeProfit ?: levelOf(target, tpsl.takeProfitPercent, base.orZero()),
            tpsl.stopLoss ?: levelOf(target, tpsl.stopLossPercent, base.orZero()),
            tpsl.keepPositionOpen
        )
    }
}
