package com.quavenor.margin

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.margin.calculations.Step
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The margin calculators as the running app hands them out (its feature flags pick the cached or the plain one). */
@RunWith(RobolectricTestRunner::class)
class MarginCalculationsTest {

    @Test
    fun marginIsPriceTimesRateTimesCountOverLeverageRoundedHalfUp() {
        assertEquals(BigDecimal("11.00"), MarginCalculations.calculateMargin(BigDecimal("1.1"), BigDecimal.ONE, BigDecimal(1000), BigDecimal(100), 2))
        // 1 / 3 does not end; it is cut at the margin scale, and 2 / 3 rounds up.
        assertEquals(BigDecimal("0.33"), MarginCalculations.calculateMargin(BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, BigDecimal(3), 2))
        assertEquals(BigDecimal("0.67"), MarginCalculations.calculateMargin(BigDecimal(2), BigDecimal.ONE, BigDecimal.ONE, BigDecimal(3), 2))
    }

    @Test
    fun quantityIsKeptBetweenTheMinimumAndTheLargestWholeNumberOfSteps() {
        val asset = MarginAsset(minQty = 0.5, qtyStep = 0.5)
        assertEquals(0.5, MarginCalculations.applyLimits(0.1, asset), 0.0)
        assertEquals(3.0, MarginCalculations.applyLimits(3.0, asset), 0.0)
        assertEquals(999999.5, MarginCalculations.applyLimits(5_000_000.0, asset), 1e-9)
    }

    @Test
    fun pipsValueAndQuantityFormatFollowTheAsset() {
        val forex = MarginCalculations.instance[com.quavenor.core.data.model.InstrumentType.MARGIN_FOREX_INSTRUMENT]
        val asset = MarginAsset(pipsScale = 4, minQty = 0.01, qtyStep = 0.01)
        // 2 lots of 100 000 / 10 000 at a rate of 1.5 are worth 30 per pip.
        assertEquals(0, BigDecimal(30).compareTo(forex.calculatePipsValue(asset, BigDecimal(2), BigDecimal("1.5"))))
        assertEquals("1.23", forex.formatQuantity(asset, BigDecimal("1.2399")))
        assertEquals(0.01, forex.getMinimumQuantity(asset), 0.0)
        assertEquals(4.0, forex.toAnalyticsValue(Step.PLUS_MORE), 0.0)
    }
}
