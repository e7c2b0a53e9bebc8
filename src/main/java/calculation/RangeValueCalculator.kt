package calculation

/**
 * Turns a price level of a deal into the percent of the invested amount the deal gains (positive)
 * or loses (negative) there: the price move against [base], times the leverage, in percent.
 */
object RangeValueCalculator {

    fun calculate(price: Double, base: Double, leverage: Int, isLong: Boolean): Double {
        if (base == 0.0) return 0.0
        val move = (price - base) / base * leverage * 100.0
        return if (isLong) move else -move
    }

    /** The inverse of [calculate]: the price at which the deal gains or loses [percent]. */
    fun priceOf(percent: Double, base: Double, leverage: Int, isLong: Boolean): Double {
        if (leverage == 0) return base
        val move = percent / 100.0 / leverage * base
        return if (isLong) base + move else base - move
    }

    /**
     * The percent a non-margin position gains at [price] against its average buy or sell price,
     * times its [quantity] (1 for a single contract).
     */
    fun calculateProfitPercent(price: Double, averagePrice: Double, quantity: Int, isLong: Boolean): Double =
        calculate(price, averagePrice, quantity.coerceAtLeast(1), isLong)
}
