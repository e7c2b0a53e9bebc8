package calculators

import kotlin.math.pow

/** Turns TP/SL distances (pips, PnL, price delta) into price levels. */
object FromPointsCalculatorUseCase {

    private val calculator = Calculator(Converter())

    fun calculator(): Calculator = calculator

    class Calculator(val converter: Converter)

    class Converter {
        /** A distance in pips from [price]: one pip is 10^-pipsScale. */
        fun pipsToPrice(pips: Double, price: Double, pipsScale: Int): Double = price + pips / 10.0.pow(pipsScale)

        /** The pips that give [pnl] at [pipValue] per pip; [inverse] for a short deal. */
        fun pnlToPips(pnl: Double, pipValue: Double, inverse: Boolean): Double {
            if (pipValue == 0.0) return 0.0
            val pips = pnl / pipValue
            return if (inverse) -pips else pips
        }

        fun deltaToPrice(delta: Double, price: Double): Double = price + delta
    }
}
