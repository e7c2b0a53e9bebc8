/*
 * Feeds three instrument-type groups into ServerMathProvider.buildPortfolioMath and checks the
 * totals. With a null filter, every group is summed. With a predicate, only the marginal group is
 * kept.
 */
package com.quavenor.portfolio

import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.portfolio.provider.math.ServerMathProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The portfolio totals the manager builds from the server's groups of positions by instrument type. */
class PortfolioTotalsTest {

    /**
     * Each group's fields are made distinct by derivation: net PnL is half the PnL, and expected
     * profit is twice the sell profit.
     */
    private fun group(type: String, count: Int, profit: Double, pnl: Double, margin: Double) = AssetGroupTick(
        id = type, type = AssetGroupTick.Type.INSTRUMENT_TYPE, positionsCount = count,
        sellProfit = profit, pnl = pnl, pnlNet = pnl / 2, expectedProfit = profit * 2, margin = margin
    )

    @Test
    fun groupsAddUpProfitIsAShareOfTheMarginAndOnlyOptionsMakeTheExactOptionPnl() {
        val state = AssetsState(items = listOf(
            group("turbo-option", 2, 30.0, 0.1, 100.0),
            group("marginal-cfd", 1, 10.0, 5.0, 100.0),
            group("digital-option", 1, 0.0, 0.2, 0.0)
        ))
        val all = ServerMathProvider.buildPortfolioMath(state, null)
        assertEquals(4, all.openPositionsCount)
        assertEquals(40.0, all.sellProfit, 1e-9)
        assertEquals(20.0, all.sellProfitPercent, 1e-9) // 40 of a margin of 200
        assertEquals(80.0, all.sellPnlPercent, 1e-9)
        // 0.1 + 5.0 + 0.2 = 5.3, the PnL summed over all three groups.
        assertEquals(5.3, all.sellPnl, 1e-9)
        assertEquals(200.0, all.invest, 1e-9)
        assertEquals(BigDecimal("0.3"), all.optionPnl) // 0.1 + 0.2 with no binary rounding

        // Only the marginal-cfd group passes this predicate: one position, and 10 of its margin of
        // 100 gives the expected 10 percent. With no option group left, the exact option PnL is
        // zero.
        val margin = ServerMathProvider.buildPortfolioMath(state) { it.lazyDelegate.value.isMarginal() }
        assertEquals(1, margin.openPositionsCount)
        assertEquals(10.0, margin.sellProfitPercent, 1e-9)
        assertEquals(BigDecimal.ZERO, margin.optionPnl)
    }
}
