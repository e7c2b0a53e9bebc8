package com.quavenor.instrument.invest

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.analytics.sla.SlaEvents
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * An invest asset (the server's AAPL shares) in the trade room's deal panel: on the practice balance
 * the buy is hidden and "switch to real" selects the real one; buy opens the buying step, review
 * the confirmation, and confirm places the order: refused by the server (no money) it shows the
 * order error and opens nothing; accepted, the position opens and the panel goes back to the
 * overview, which shows the shares held; sell sells them (the position closes, the deal row goes).
 */
@RunWith(RobolectricTestRunner::class)
class InvestPanelTest {

    private val state = ServerState().apply { balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).amount = 1000.0 }
    private val server = StandInServer(state).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    private val tracker = SlaEvents.tracker
    private val created = mutableListOf<String>()

    @After
    fun stop() {
        SlaEvents.tracker = tracker
        session.stop()
    }

    @Test
    fun aRefusedOrderShowsTheErrorAndAnAcceptedOneOpensThePosition() {
        val now = System.currentTimeMillis() / 1000
        val activity = session.openTradeRoomOn(TradeRoomSession.aapl(now - 3600, now + 86_400))
        session.await("the invest panel") { activity.findViewById<View>(R.id.investOverview)?.isShown == true }
        val overview = activity.requireViewById<View>(R.id.investOverview)
        val buying = activity.requireViewById<View>(R.id.investBuying)
        val confirm = activity.requireViewById<View>(R.id.investConfirm)
        session.await("the price") { overview.requireViewById<TextView>(R.id.value).text.isNotEmpty() }

        // invest deals are real-money only: on the practice balance buy is hidden
        assertFalse(overview.requireViewById<View>(R.id.btnBuy).isShown)
        overview.requireViewById<View>(R.id.btnSwitchToReal).performClick()
        session.await("the buy button") { overview.requireViewById<View>(R.id.btnBuy).isShown }

        overview.requireViewById<View>(R.id.btnBuy).performClick()
        session.await("the buying step") { buying.isShown }
        settle()
        assertFalse(overview.isShown)
        session.await("the order's quantity") { buying.requireViewById<TextView>(R.id.value).text.toString() == "0.01" }
        buying.requireViewById<View>(R.id.btnConfirm).performClick()
        session.await("the confirmation") { confirm.isShown }
        settle()
        assertFalse(buying.isShown)
        assertEquals("0.01", confirm.requireViewById<TextView>(R.id.firstValue).text.toString())

        // the server's real balance is empty: the order is refused, the error shows, nothing opens
        state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).amount = 0.0
        confirm.requireViewById<View>(R.id.btnConfirm).performClick()
        session.await("the order error") { ShadowToast.getTextOfLatestToast()?.startsWith("The order was not placed") == true }
        assertTrue(state.positions.isEmpty())

        // with the money back a second confirm opens the position
        state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).amount = 1000.0
        SlaEvents.tracker = SlaEvents.Tracker { name, _, params, _ -> if (name == "position-created") synchronized(created) { created += params!!.get("position-id").asString } }
        settle()
        assertTrue(confirm.isShown)
        confirm.requireViewById<View>(R.id.btnConfirm).performClick()
        session.await("the position") { state.positions.isNotEmpty() }
        val position = state.positions.single()
        assertEquals(1001, position.asset.id)
        assertEquals("invest", position.instrumentType)
        assertEquals(0.01, position.count, 1e-9)
        assertTrue(position.isLong)
        // the portfolio manager reports the new position to the SLA analytics
        session.await("the position-created event") { synchronized(created) { position.id.toString() in created } }
        session.await("the overview back") {
            settle()
            overview.isShown && !confirm.isShown
        }
        session.await("the shares held") {
            overview.requireViewById<View>(R.id.portfolioInfoGroup).isShown &&
                overview.requireViewById<TextView>(R.id.amount).text.toString() == "0.01"
        }

        // sell gives the shares held back: a sell order closes the position, the deal row goes
        session.await("the sell button") { overview.requireViewById<View>(R.id.btnSell).isShown }
        settle()
        overview.requireViewById<View>(R.id.btnSell).performClick()
        session.await("the sold position") { !position.isOpen }
        assertEquals("sold", position.closeReason)
        assertEquals("sell", state.orders.last().side)
        session.await("no shares held") { !overview.requireViewById<View>(R.id.portfolioInfoGroup).isShown }
        session.closeTradeRoom(activity)
    }

    /** Lets the steps' cross-fade (and the click guard's half second) run out. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
}
