/*
 * Checks the portfolio badge LiveData and the section stream of the left panel helper. The helper
 * is built over fixed position lists that are written into the process-wide portfolio caches.
 * helper() sets both caches, builds the helper, subscribes it and drains the main looper, in that
 * order. Each test then pushes a stored selection and a last-visit time through the repositories'
 * subjects and idles again before reading. tearDown sets both caches back to null after every
 * test.
 */
package com.quavenor.portfolio

import android.os.Looper
import com.google.gson.JsonObject
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.refCounted
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.hor.PortfolioFeature
import com.quavenor.portfolio.hor.PortfolioLastOpenRepository
import com.quavenor.portfolio.hor.PortfolioLastSelectionRepository
import com.quavenor.portfolio.hor.PortfolioLeftPanelHelper
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.showPortfolioBadge
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The portfolio badge and the section the portfolio opens on, from the app's positions and the last visit. */
@RunWith(RobolectricTestRunner::class)
class PortfolioBadgeTest {

    /**
     * Every position shares asset id 1 and an empty raw event; only the id, the instrument type
     * and the open time vary.
     */
    private fun position(id: String, type: InstrumentType, openTime: Long): Position =
        PortfolioPositionAdapter(PortfolioPosition(id = id, instrumentType = type, assetId = 1, openTime = openTime, rawEvent = JsonObject()))

    private fun helper(positions: List<Position>, intervals: Boolean, selections: PortfolioLastSelectionRepository, opens: PortfolioLastOpenRepository): PortfolioLeftPanelHelper {
        // Both caches are assigned before the helper is constructed and subscribed.
        PortfolioManager.Impl.openPositionsListCache = Flowable.just(positions).refCounted()
        PortfolioManager.Impl.pendingPositionsCache = Flowable.just(emptyList<Order>()).refCounted()
        // The feature fixes whether different intervals are supported; the second test turns it
        // off.
        val feature = object : PortfolioFeature { override val isDifferentIntervalsSupported = intervals }
        return PortfolioLeftPanelHelper(feature, selections, opens).also { it.subscribe(); idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        PortfolioManager.Impl.openPositionsListCache = null
        PortfolioManager.Impl.pendingPositionsCache = null
    }

    @Test
    fun aStoredSectionWithoutItemsFallsBackAndOnlyDealsOpenedSinceTheLastVisitShowTheBadge() {
        val selections = PortfolioLastSelectionRepository()
        val opens = PortfolioLastOpenRepository()
        val helper = helper(
            listOf(position("1", InstrumentType.MARGIN_CFD_INSTRUMENT, 50), position("2", InstrumentType.TURBO_INSTRUMENT, 200)),
            intervals = true, selections = selections, opens = opens
        )
        val badge = helper.showPortfolioBadge
        // LiveData only keeps its value current while it has an active observer; an empty observer
        // registered forever keeps it active without a lifecycle.
        badge.observeForever { }
        selections.selections.onNext(Selection.INVEST) // stored, but there is nothing to invest in
        // A last visit at 100 falls between the two open times: position 1 opened at 50 (before
        // the visit) and position 2 at 200 (after it).
        opens.changes.onNext(100L)
        val sections = helper.makeSelectionStream().test()
        idle()
        sections.assertValuesOnly(Selection.MARGIN)
        assertEquals(true, badge.value) // the option opened at 200, after the visit at 100

        // 300 is later than both open times, 50 and 200, so no position counts as new.
        opens.changes.onNext(300L)
        selections.selections.onNext(Selection.OPTIONS)
        idle()
        assertEquals(false, badge.value)
        // assertValuesOnly checks the whole sequence received so far: the fallback first, then the
        // stored OPTIONS.
        sections.assertValuesOnly(Selection.MARGIN, Selection.OPTIONS)
    }

    @Test
    fun withoutIntervalSupportAnyOpenPositionShowsTheBadge() {
        val opens = PortfolioLastOpenRepository()
        // The only position opened at 10, before the visit at 500, yet the badge is still expected
        // to be on.
        val badge = helper(listOf(position("3", InstrumentType.INVEST_INSTRUMENT, 10)), false, PortfolioLastSelectionRepository(), opens).showPortfolioBadge
        badge.observeForever { }
        opens.changes.onNext(500L)
        idle()
        assertEquals(true, badge.value)
    }
}
