/*
 * Checks trading model types: InstrumentType's server values, its flags and a parcel round trip;
 * Sign chosen from an amount, optionally as shown with a number of digits; and AudListState
 * applying add, update and delete events by id.
 */
package com.quavenor.core.data

import android.os.Parcel
import com.google.gson.Gson
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TradingModelsTest {

    @Test
    fun instrumentTypesTravelByServerValueAndParcel() {
        assertEquals(InstrumentType.MARGIN_CFD_INSTRUMENT, InstrumentType.fromServerValue("marginal-cfd"))
        // A server value not in the table gives UNKNOWN instead of throwing.
        assertEquals(InstrumentType.UNKNOWN, InstrumentType.fromServerValue("something-new"))
        // Gson writes the server string, not the constant's name.
        assertEquals("\"digital-option\"", Gson().toJson(InstrumentType.DIGITAL_INSTRUMENT))
        assertTrue(InstrumentType.MARGIN_CRYPTO_INSTRUMENT.isMarginal && InstrumentType.MARGIN_CRYPTO_INSTRUMENT.isCrypto)
        assertTrue(InstrumentType.TURBO_INSTRUMENT.isBinary && InstrumentType.FX_INSTRUMENT.isOption)
        assertFalse(InstrumentType.DIGITAL_INSTRUMENT.isBinary || InstrumentType.FOREX_INSTRUMENT.isOption)

        val parcel = Parcel.obtain()
        InstrumentType.BLITZ_INSTRUMENT.writeToParcel(parcel, 0)
        // Rewinding to 0 lets the read start where the write began; without it the read would
        // start past the written data.
        parcel.setDataPosition(0)
        assertEquals(InstrumentType.BLITZ_INSTRUMENT, InstrumentType.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun signsFollowTheShownAmount() {
        assertEquals(Sign.MINUS, Sign.of(-0.5))
        // -0.004 to 2 digits shows as 0.00, so it has no sign. 0.004 to 3 digits shows as 0.004,
        // so it is PLUS.
        assertEquals(Sign.NONE, Sign.of(-0.004, 2, true))
        assertEquals(Sign.PLUS, Sign.of(0.004, 3, true))
        assertEquals("+", Sign.MINUS.invert().strValue)
        // MINUS applied to 3 gives -3.
        assertEquals(BigDecimal("-3"), Sign.MINUS.times(BigDecimal("3")))
    }

    /**
     * The id is what AudListState matches events on.
     */
    data class Row(override val id: String, val value: Int) : Identifiable<String>

    @Test
    fun listStateAppliesAddsUpdatesAndDeletesById() {
        /**
         * Add a=1, add b=2, update a to 3, delete b: a is replaced in place and b removed, leaving
         * only a with 3.
         */
        val state = AudListState.empty<Row>()
            .update(AudEvent(AudEvent.Type.ADD, Row("a", 1)))
            .update(AudEvent(AudEvent.Type.ADD, Row("b", 2)))
            .update(AudEvent(AudEvent.Type.UPDATE, Row("a", 3)))
            .update(AudEvent(AudEvent.Type.DELETE, Row("b", 2)))
        assertEquals(listOf(Row("a", 3)), state.items)
    }
}
