/*
 * Wraps a PnlCalculation: update converts Double inputs to BigDecimal and passes them through, and
 * the getters read total P&L, its sign and the buy or sell amount back as Doubles. accumulate
 * merges another calculation's pnl, sellPnl, amount and expPnl into this one, then calls
 * recalculate.
 */
package com.quavenor.portfolio.data.calculation

import com.quavenor.portfolio.data.calculation.PnlCalculation
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign

class Calculation {

    val data = PnlCalculation()

    val value: Double
        get() {
            return data.totalPnl.toDouble()
        }

    val isProfit: Boolean
        get() {
            return Sign.of(data.totalPnl) === Sign.PLUS
        }

    val isLoss: Boolean
        get() {
            return Sign.of(data.totalPnl) === Sign.MINUS
        }

    val result: Double
        get() {
            // Throws NullPointerException if the side chosen by isBuy has a null amount.
            return if (data.isBuy) data.buyAmount!!.toDouble() else data.sellAmount!!.toDouble()
        }

    fun update(type: InstrumentType, buyAmount: Double, sellAmount: Double, buyCloseValue: Double, buyCloseLeverage: Double, sellCloseValue: Double, unprofitableIncomeValue: Double, isClosing: Boolean) {
        data.update(
            type,
            buyAmount.toBigDecimal(),
            sellAmount.toBigDecimal(),
            buyCloseValue.toBigDecimal(),
            buyCloseLeverage.toBigDecimal(),
            sellCloseValue.toBigDecimal(),
            unprofitableIncomeValue.toBigDecimal(),
            isClosing
        )
    }

    fun accumulate(c: Calculation) {
        val source = c.data
        data.pnl = data.pnl.add(source.pnl)
        data.sellPnl = data.sellPnl.add(source.sellPnl)
        data.amount = data.amount.add(source.amount)
        data.expPnl = data.expPnl.add(source.expPnl)
        // closing is replaced rather than combined, so after several accumulate calls the last
        // source's flag wins.
        data.closing = source.closing
        // Runs only after all four sums are stored.
        data.recalculate()
    }

    companion object {
        /**
         * One shared instance, handed out by Calculations.getCalculation for unknown ids, so
         * calling update or accumulate on it changes what every such caller sees.
         */
        val EMPTY = Calculation()
    }
}
