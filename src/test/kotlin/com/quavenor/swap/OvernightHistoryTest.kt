package com.quavenor.swap

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightDay
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightTime
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import swapfee.SwapFeeUseCase
import java.util.concurrent.TimeUnit

/** A position's overnight-fee history sheet, as the trading-history details open it, and its schedule rows. */
@RunWith(RobolectricTestRunner::class)
class OvernightHistoryTest {

    @Test
    fun theAppAnswersOvernightHistoryWithTheSheetOfThatPosition() {
        val position = PortfolioPositionAdapter(
            PortfolioPosition(id = "17", instrumentType = InstrumentType.CFD_INSTRUMENT, assetId = 3, rawEvent = JsonObject())
        )
        val sheet = SwapScreens.instance.overnightHistory(position).factory(RuntimeEnvironment.getApplication())
        assertTrue(sheet is SwapHistoryBottomSheet)
        // The position's string id "17" reaches the sheet's model as the Long 17L.
        assertEquals(17L, (sheet as SwapHistoryBottomSheet).positionModel.id)
    }

    @Test
    fun aFailedHistoryRequestEndsTheProgressWithTheEmptyState() {
        val app = RuntimeEnvironment.getApplication() as IQApp
        val server = StandInServer(ServerState()).start(tickMillis = 0)
        StandInSession.signIn(app, server)
        try {
            // the server has no position 17: its history request fails
            val position = PortfolioPositionAdapter(
                PortfolioPosition(id = "17", instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT, assetId = 3, rawEvent = JsonObject())
            )
            // the request's retry waits (minutes) run on a test clock, other timers as they are
            val clock = TestScheduler()
            // Only scheduler requests made from a stack that passes through the Backoff classes
            // get the test clock. Every other computation timer keeps the scheduler it would have
            // had.
            RxJavaPlugins.setComputationSchedulerHandler {
                if (Throwable().stackTrace.any { f -> f.className.startsWith("com.quavenor.core.rx.backoff.Backoff") }) clock else it
            }
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val sheet = SwapScreens.instance.overnightHistory(position).factory(app)
            // The sheet is added as a plain fragment on the content view, not shown as a dialog,
            // so requireView works right after commitNow.
            activity.supportFragmentManager.commitNow { add(android.R.id.content, sheet) }
            val progress = sheet.requireView().requireViewById<View>(R.id.progress)
            // Each poll moves the test clock on one minute, so the retry waits pass one by one
            // until the request gives up and the progress hides.
            idle(10_000) { clock.advanceTimeBy(1, TimeUnit.MINUTES); progress.visibility == View.GONE }
            assertEquals(View.GONE, progress.visibility)
            assertEquals(View.VISIBLE, sheet.requireView().requireViewById<View>(R.id.emptyState).visibility)
        } finally {
            // The handler is reset before signing out, so later tests and the sign-out itself run
            // on the real computation schedulers.
            RxJavaPlugins.setComputationSchedulerHandler(null)
            StandInSession.signOutAndStop(app, server)
        }
    }

    @Test
    fun scheduleListsEachDaysChargesInOrderWithTodayHighlighted() {
        val data = OvernightFeeData(3, 1, mapOf(
            OvernightDay.FRIDAY to listOf(OvernightTime(79200, 0.00012, -0.0003)),
            OvernightDay.MONDAY to listOf(OvernightTime(79200, 0.0, 0.0), OvernightTime(3600, 0.5, 0.25))
        ))
        // FRIDAY is passed as today.
        val rows = SwapFeeUseCase.rows(data, OvernightDay.FRIDAY)
        // Rows come sorted by day, Monday first, then by time within a day. Monday's 3600 s entry
        // ("01:00") comes before its 79200 s entry ("22:00"), even though the data lists it
        // second.
        assertEquals(listOf("01:00", "22:00", "22:00"), rows.map { it.time })
        assertEquals(listOf(R.string.swap_schedule_monday, R.string.swap_schedule_monday, R.string.swap_schedule_friday), rows.map { it.dayRes })
        // Only Friday's row is highlighted, because Friday is the day passed in.
        assertEquals(listOf(false, false, true), rows.map { it.isHighlighted })
        // a charge (positive rate) shows as minus, a credit as plus
        assertEquals("-0.00012" to "+0.0003", rows[2].feeLong to rows[2].feeShort)
        // A zero rate shows as "0.0000", with four decimals and no sign.
        assertEquals("0.0000", rows[1].feeLong)
    }
}
