/*
 * Supplies profit-and-loss figures and sign checks from a Calculation through two fixed strategies
 * chosen by instrument type. get returns the blitz strategy only for BLITZ_INSTRUMENT, and the
 * standard one for any other type or for null. The standard strategy passes through values already
 * held on the Calculation. The blitz strategy reads raw figures from calculation.data instead.
 */
package com.quavenor.portfolio.component.binder

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.portfolio.data.calculation.Calculation

abstract class LeftMenuPnlFormatter {

    abstract fun getPnl(calculation: Calculation): Double

    abstract fun getInvestment(calculation: Calculation): Double

    abstract fun isPositive(calculation: Calculation): Boolean

    abstract fun isNegative(calculation: Calculation): Boolean

    abstract fun getProfit(calculation: Calculation): Double

    companion object {

        /**
         * Maps pnl to value and investment to result, and takes both sign flags directly from the
         * calculation.
         */
        val standard = object : LeftMenuPnlFormatter() {

            override fun getPnl(calculation: Calculation): Double {
                return calculation.value
            }

            override fun getInvestment(calculation: Calculation): Double {
                return calculation.result
            }

            override fun isPositive(calculation: Calculation): Boolean {
                return calculation.isProfit
            }

            override fun isNegative(calculation: Calculation): Boolean {
                return calculation.isLoss
            }

            override fun getProfit(calculation: Calculation): Double {
                return calculation.data.expectedProfit.toDouble()
            }
        }

        val blitz = object : LeftMenuPnlFormatter() {

            override fun getPnl(calculation: Calculation): Double {
                // A closed deal uses its final profit and an open one uses currentProfit.
                // currentProfit must be non-null for an open deal, or the !! throws a
                // NullPointerException. isPositive and isNegative make the same choice, so the
                // sign always matches the reported pnl.
                return (if (calculation.data.isClosed()) calculation.data.profit else calculation.data.currentProfit!!).toDouble()
            }

            override fun getInvestment(calculation: Calculation): Double {
                return calculation.data.investment().toDouble()
            }

            override fun isPositive(calculation: Calculation): Boolean {
                return Sign.of(if (calculation.data.isClosed()) calculation.data.profit else calculation.data.currentProfit!!) == Sign.PLUS
            }

            override fun isNegative(calculation: Calculation): Boolean {
                return Sign.of(if (calculation.data.isClosed()) calculation.data.profit else calculation.data.currentProfit!!) == Sign.MINUS
            }

            override fun getProfit(calculation: Calculation): Double {
                // Unlike getPnl, this always reads profit, even while the deal is still open.
                return calculation.data.profit.toDouble()
            }
        }

        fun get(instrumentType: InstrumentType?): LeftMenuPnlFormatter {
            return if (instrumentType == InstrumentType.BLITZ_INSTRUMENT) blitz else standard
        }
    }
}
