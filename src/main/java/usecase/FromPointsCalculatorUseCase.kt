package usecase

/** Gives the calculator that turns price levels into percents of a position. */
interface FromPointsCalculatorUseCase {
    val calculator: PercentCalculator
}

/** Turns a price level of a position into the percent it gains or loses there. */
interface PercentCalculator {
    /**
     * The percent a position opened at [openPrice] with [leverage] gains (long: price above open)
     * or loses at [price].
     */
    fun priceToPercent(price: Double, openPrice: Double, leverage: Double, isLong: Boolean): Double
}
