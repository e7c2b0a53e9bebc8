package com.quavenor.instrument

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.confirmation.BuyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The one buy helper reports each call/put press with the deal's parameters; margin deals also say whether the margin is isolated. */
@RunWith(RobolectricTestRunner::class)
class BuyHelperTest {

    @Test
    fun aPressIsReportedWithTheDealParameters() {
        BuyHelper.reportBuySellPressed(true, true, 25.0, 1, 76, InstrumentType.TURBO_INSTRUMENT)
        val call = CoreServices.analytics().events.last { it.name == "traderoom_deal-call" }
        assertEquals(25.0, call.value!!, 0.0)
        val params = call.params!!
        assertTrue(params["one_click"].asBoolean)
        assertEquals(76, params["asset"].asInt)
        assertEquals("turbo-option", params["instrument_type"].asString)
        // the selected balance's type, 0 while none is selected (the mediator keeps an earlier test's selection)
        assertEquals(BalanceMediator.getSelectedBalance()?.balance?.type ?: 0, params["user_balance_type"].asInt)
        assertFalse(params.has("is_isolated_margin"))

        BuyHelper.DEFAULT.reportBuySellPressed(false, false, 2.0, 50, 1, InstrumentType.MARGIN_FOREX_INSTRUMENT)
        val put = CoreServices.analytics().events.last { it.name == "traderoom_deal-put" }
        assertEquals(50, put.params!!["leverage"].asInt)
        assertTrue(put.params!!.has("is_isolated_margin"))
    }
}
