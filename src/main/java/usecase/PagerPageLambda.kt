/*
 * Makes calculator use cases that share one stateless percent calculator; owner and id are
 * ignored.
 */
package usecase

/** Makes the calculator use cases. */
object PagerPageLambda {
    private val percentCalculator = object : PercentCalculator {
        override fun priceToPercent(price: Double, openPrice: Double, leverage: Double, isLong: Boolean): Double {
            // A zero open price returns 0 rather than dividing by zero.
            if (openPrice == 0.0) return 0.0
            // Open 100, price 101, leverage 10 gives 1/100×10×100 = 10; a short position gets -10.
            val change = (price - openPrice) / openPrice * leverage * 100.0
            return if (isLong) change else -change
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun create(owner: Any?, id: Int): FromPointsCalculatorUseCase = object : FromPointsCalculatorUseCase {
        override val calculator: PercentCalculator = percentCalculator
    }
}
