package com.quavenor.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instrument.quantitytools.QuantityManager
import com.quavenor.instrument.quantitytools.QuantityState
import com.quavenor.instrument.quantitytools.storedQuantity
import com.quavenor.margin.calculations.MarginCalculations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A margin quantity typed within the limits is stored for its instrument type and reaches every asset of that type. */
@RunWith(RobolectricTestRunner::class)
class StoredQuantityTest {

    private fun asset(id: Int, type: InstrumentType) =
        MarginAsset(assetId = id, minQty = 1.0, qtyStep = 1.0).apply { instrumentType = type }

    @Test
    fun aQuantityWithinLimitsIsStoredAndStreamedPerType() {
        val eurusd = asset(1, InstrumentType.MARGIN_FOREX_INSTRUMENT)
        val gbpusd = asset(2, InstrumentType.MARGIN_FOREX_INSTRUMENT)
        val apple = asset(1001, InstrumentType.MARGIN_CFD_INSTRUMENT)
        // nothing stored yet: an asset starts at its minimum quantity
        val forex = QuantityManager.quantityStream(gbpusd).test()
        val cfd = QuantityManager.quantityStream(apple).test()
        forex.assertValuesOnly(1.0)

        val state = QuantityState(eurusd, MarginCalculations.getLimits(eurusd))
        assertFalse(state.updateQuantity(0.5))
        assertTrue(state.updateQuantity(7.0))

        forex.assertValuesOnly(1.0, 7.0)
        cfd.assertValuesOnly(1.0)
        assertEquals(7.0, QuantityManager.UserPrefs.getPrefs().storedQuantity(InstrumentType.MARGIN_FOREX_INSTRUMENT).get(), 0.0)
        // a stream opened later starts from the stored quantity
        QuantityManager.quantityStream(eurusd).test().assertValuesOnly(7.0)
    }
}
