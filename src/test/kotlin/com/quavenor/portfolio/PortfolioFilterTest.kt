package com.quavenor.portfolio

import android.os.Looper
import android.widget.FrameLayout
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.portfolio.component.data.FilterItem
import com.quavenor.portfolio.component.viewholder.MacroFilterViewHolder
import instruments.InstrumentsState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The portfolio's asset filter chips follow the instrument types the balance can trade. */
@RunWith(RobolectricTestRunner::class)
class PortfolioFilterTest {

    private fun available(vararg types: InstrumentType) =
        InstrumentFeatureHelper.instrumentsState.set(InstrumentsState(types.toList()))

    /**
     * Also runs what the test left on the main looper: a process-wide stream's observeOn(main) task
     * dropped with the looper at the test's end would stay "scheduled" for good (the balance
     * mediator would then never hear of a later sign-in in this JVM).
     */
    @After
    fun reset() {
        available()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGroupShowsOnlyWithOneOfItsTypesAndTheRowBindsItsChip() {
        available(InstrumentType.MARGIN_CFD_INSTRUMENT, InstrumentType.DIGITAL_INSTRUMENT)
        assertEquals(
            listOf(FilterItem.ALL_ASSETS, FilterItem.NO_EXPIRATION, FilterItem.CFD, FilterItem.EXPIRATION, FilterItem.DIGITAL),
            FilterItem.get()
        )
        available(InstrumentType.FOREX_INSTRUMENT) // the plain variant counts as well as the margin one
        assertEquals(listOf(FilterItem.ALL_ASSETS, FilterItem.NO_EXPIRATION, FilterItem.FOREX), FilterItem.get())
        available()
        assertEquals(listOf(FilterItem.ALL_ASSETS), FilterItem.get())

        val row = MacroFilterViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        row.bound = FilterItem.NO_EXPIRATION
        assertEquals("No expiration", row.binding.title.text.toString())
        assertEquals("market_assets", row.itemView.tag)
        assertNotNull(row.binding.icon.drawable)
        row.bound = FilterItem.CFD // no icon: the recycled row's icon is cleared
        assertNull(row.binding.icon.drawable)
    }
}
