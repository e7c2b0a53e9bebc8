/*
 * Checks that PromoCentreAnalyticsImpl names the tab in the way parameter of promo-center_view,
 * read back from the events that the CoreAnalytics it is given records.
 */
package com.quavenor.promo_centre

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.promo_centre.data.PromoCentreAnalyticsImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Promo centre analytics: the screen view names its tab. */
@RunWith(RobolectricTestRunner::class)
class PromoCentreAnalyticsTest {

    @Test
    fun onlyTheFirstTabReportsAvailable() {
        val analytics = CoreAnalytics()
        val report = PromoCentreAnalyticsImpl(analytics)
        // Index 0 with true, then index 1 with false.
        report.trackScreenView(0, true)
        report.trackScreenView(1, false)
        // Events are compared in call order; params!! needs each view event to carry parameters.
        assertEquals(listOf("available", "history"), analytics.events.filter { it.name == "promo-center_view" }.map { it.params!!.get("way").asString })
    }
}
