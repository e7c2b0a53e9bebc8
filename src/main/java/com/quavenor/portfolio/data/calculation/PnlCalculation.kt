package com.quavenor.portfolio.data.calculation

import com.quavenor.core.data.model.InstrumentType
import java.math.BigDecimal

/**
 * The running figures of one portfolio row (a position or a group of them): what was invested on
 * the buy and sell sides, what each side is worth if closed now, and the profit that follows.
 * Rows are summed with [Calculation.accumulate], which adds the sums and calls [recalculate].
 */
class PnlCalculation {

    var type: InstrumentType = InstrumentType.UNKNOWN
        private set

    /** Invested on the buy (call/long) side; null until updated. */
    var buyAmount: BigDecimal? = null
        private set

    /** Invested on the sell (put/short) side; null until updated. */
    var sellAmount: BigDecimal? = null
        private set

    /** Whether the row is a buy (its buy side holds the investment). */
    var isBuy: Boolean = true
        private set

    /** Profit of the buy side if closed now. */
    var pnl: BigDecimal = BigDecimal.ZERO

    /** Profit of the sell side if closed now. */
    var sellPnl: BigDecimal = BigDecimal.ZERO

    /** Invested on both sides. */
    var amount: BigDecimal = BigDecimal.ZERO

    /** Profit if the row ends unprofitable (what it then returns, less what was invested). */
    var expPnl: BigDecimal = BigDecimal.ZERO

    /** Whether the row is being closed. */
    var closing: Boolean = false

    /** Profit of both sides: [pnl] + [sellPnl]. */
    var totalPnl: BigDecimal = BigDecimal.ZERO
        private set

    /** What the row is worth now (invested plus profit); null until first calculated. */
    var currentProfit: BigDecimal? = null
        private set

    var isCalculated: Boolean = false
        private set

    val profit: BigDecimal get() = totalPnl

    val expectedProfit: BigDecimal get() = expPnl

    fun isClosed(): Boolean = closing

    fun investment(): BigDecimal = amount

    /**
     * Sets the row from one position: the buy side's profit is its close value less what was
     * invested, times [buyCloseLeverage]; the sell side's is its close value less its amount.
     */
    fun update(
        type: InstrumentType,
        buyAmount: BigDecimal,
        sellAmount: BigDecimal,
        buyCloseValue: BigDecimal,
        buyCloseLeverage: BigDecimal,
        sellCloseValue: BigDecimal,
        unprofitableIncomeValue: BigDecimal,
        isClosing: Boolean
    ) {
        this.type = type
        this.buyAmount = buyAmount
        this.sellAmount = sellAmount
        isBuy = buyAmount.signum() != 0 || sellAmount.signum() == 0
        pnl = buyCloseValue.subtract(buyAmount).multiply(buyCloseLeverage)
        sellPnl = if (sellAmount.signum() == 0) BigDecimal.ZERO else sellCloseValue.subtract(sellAmount)
        amount = buyAmount.add(sellAmount)
        expPnl = unprofitableIncomeValue.subtract(amount)
        closing = isClosing
        recalculate()
    }

    /** Works out the totals again from the sums. */
    fun recalculate() {
        totalPnl = pnl.add(sellPnl)
        currentProfit = amount.add(totalPnl)
        isCalculated = true
    }
}
