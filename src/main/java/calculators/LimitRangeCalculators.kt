package calculators

import calculation.RangeValueCalculator
import limits.RangeParams

/**
 * The allowed price range of a take profit: from the current price outward in the profitable
 * direction (up to any price for a long deal, down to zero for a short one). Ends are ordered
 * from the current price, so the percent range of either direction ascends.
 */
class TakeProfitRangeCalculator {
    fun calculate(currentPrice: Double, strikePrice: Double, params: RangeParams): ClosedRange<Double> =
        currentPrice..(if (params.isLong) Double.MAX_VALUE else 0.0)
}

/**
 * The allowed price range of a stop loss: from the price at which the deal would lose its whole
 * invested amount (against [strikePrice], with the deal's leverage) up to the current price.
 */
class StopLossRangeCalculator {
    fun calculate(currentPrice: Double, strikePrice: Double, params: RangeParams): ClosedRange<Double> =
        RangeValueCalculator.priceOf(-100.0, strikePrice, params.leverage, params.isLong)..currentPrice
}
