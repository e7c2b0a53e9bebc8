/*
 * Covers TP/SL arithmetic without Android or a server. LimitState.isPriceChanged turns a saved
 * level into a price before comparing it, TpslRangeParams.getCurrentPrice moves a quote side by a
 * stop level, and TakeProfitState recomputes its money from an amount and a percent.
 */
package com.quavenor.tpsl

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.marginengine.response.StopLevels
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.api.TpslRangeParams
import java.math.BigDecimal
import levels.TakeProfitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TpslLevelsTest {

    /**
     * An enabled limit by default, whose only set value is priceRaw.
     */
    private fun limit(price: Double, enabled: Boolean = true) =
        LimitState(enabled, true, false, TpslValues.EMPTY_VALUES.copy(priceRaw = price))

    /**
     * The defaults are a current price of 1.1, 2.5 per pip and a pips scale of 4. The lambda gives
     * 4 decimals for PRICE levels and 2 for every other kind.
     */
    private fun changed(limit: LimitState, level: TPSLLevel?, price: Double = 1.1, pipValue: Double = 2.5, inverse: Boolean = false) =
        limit.isPriceChanged(level, price, BigDecimal(pipValue), 4, inverse) { kind -> if (kind == TPSLKind.PRICE) 4 else 2 }

    @Test
    fun aSavedLevelIsTurnedIntoAPriceBeforeItIsCompared() {
        // 20 pips above 1.1 at pips scale 4 is 1.102; the limit holds that price, compared at 4 decimals.
        assertFalse(changed(limit(1.10201), TPSLLevel.fromDouble(TPSLKind.PIPS, 20.0)))
        // 1.103 differs from the computed 1.102 at 4 decimals.
        assertTrue(changed(limit(1.103), TPSLLevel.fromDouble(TPSLKind.PIPS, 20.0)))
        // A PnL of 50 at 2.5 per pip is 20 pips; for a short deal the pips count the other way.
        assertFalse(changed(limit(1.102), TPSLLevel.fromDouble(TPSLKind.PNL, 50.0)))
        // With inverse, the 20 pips go below the price: 1.1 - 0.002 = 1.098.
        assertFalse(changed(limit(1.098), TPSLLevel.fromDouble(TPSLKind.PNL, 50.0), inverse = true))
        // 2 % of 50 is a delta of 1.
        assertFalse(changed(limit(51.0), TPSLLevel.fromDouble(TPSLKind.PERCENT, 2.0), price = 50.0))
        // A DELTA of 0.05 added to 1.1 gives 1.15.
        assertFalse(changed(limit(1.15), TPSLLevel.fromDouble(TPSLKind.DELTA, 0.05)))
        assertFalse(changed(limit(1.2345), TPSLLevel.fromDouble(TPSLKind.PRICE, 1.2345)))
    }

    @Test
    fun switchingALimitOnOrOffIsAChange() {
        // A disabled limit given a level counts as a change, even at the same price.
        assertTrue(changed(limit(1.2, enabled = false), TPSLLevel.fromDouble(TPSLKind.PRICE, 1.2)))
        // An enabled limit given no level counts as a change.
        assertTrue(changed(limit(1.2), null))
        assertFalse(changed(limit(1.2, enabled = false), null))
    }

    @Test
    fun theCurrentPriceOfARangeStartsFromTheSideOfTheQuoteAndTheStopLevel() {
        val quote = MarkupQuote(ask = 1.2, bid = 1.1)
        val levels = StopLevels(tp = 0.005, sl = 0.003)
        assertEquals(0.0, TpslRangeParams.getCurrentPrice(true, true, null, levels), 0.0)
        assertEquals(1.205, TpslRangeParams.getCurrentPrice(true, true, quote, levels), 1e-9)
        assertEquals(1.197, TpslRangeParams.getCurrentPrice(false, true, quote, levels), 1e-9)
        assertEquals(1.095, TpslRangeParams.getCurrentPrice(true, false, quote, levels), 1e-9)
        assertEquals(1.103, TpslRangeParams.getCurrentPrice(false, false, quote, levels), 1e-9)
        assertEquals(1.2, TpslRangeParams.getCurrentPrice(true, true, quote, null), 1e-9)
    }

    @Test
    fun theMoneyOfALimitFollowsANewAmountAtTheSamePercent() {
        val takeProfit = TakeProfitState()
        // 10 percent of 100 is shown as $10.00.
        takeProfit.update(100.0, Currency(symbol = "$"), 10.0)
        assertEquals("$10.00", takeProfit.amount().value)
        // The new amount and currency give 10 percent of 300 with the new symbol.
        takeProfit.update(300.0, Currency(symbol = "€"), 10.0)
        assertEquals("€30.00", takeProfit.amount().value)
    }
}
