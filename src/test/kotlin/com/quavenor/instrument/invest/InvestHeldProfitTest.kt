package com.quavenor.instrument.invest

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.Position
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The invest panel's deal row shows the profit of the shares held: 2 AAPL bought at 139.00, now
 * bid at about 188.98 (quotes move a little on each tick), are about 99.96 up.
 */
@RunWith(RobolectricTestRunner::class)
class InvestHeldProfitTest {

    /**
     * The position goes into the state before the server starts, so it is already there when the
     * session signs in.
     */
    private val state = ServerState().apply {
        positions += Position(
            nextId(), ServerState.DEMO_USER_ID * 10 + 1, asset(1001), "invest", "AAPL-invest", true,
            2.0, 1, 139.0, now(), null, null, -1L
        )
    }
    /**
     * JUnit builds a new instance for each test, so each test gets its own server ticking every
     * 200 ms.
     */
    private val server = StandInServer(state).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theDealRowShowsTheProfitOfTheSharesHeld() {
        val now = System.currentTimeMillis() / 1000
        // Times are in seconds; the schedule runs from an hour ago to a day ahead, so the asset is
        // open now.
        val activity = session.openTradeRoomOn(TradeRoomSession.aapl(now - 3600, now + 86_400))
        // `findViewById` with `?.` is used because the panel may not be in the view tree on the
        // first polls.
        session.await("the invest panel") { activity.findViewById<View>(R.id.investOverview)?.isShown == true }
        val overview = activity.requireViewById<View>(R.id.investOverview)
        session.await("the switch to real") { overview.requireViewById<View>(R.id.btnSwitchToReal).isShown }
        overview.requireViewById<View>(R.id.btnSwitchToReal).performClick()
        session.await("the shares held") { overview.requireViewById<View>(R.id.portfolioInfoGroup).isShown }
        val profit = overview.requireViewById<TextView>(R.id.status).text.toString()
        // The sign is checked here because the filter on the next line drops it.
        assertTrue(profit, profit.startsWith("+"))
        // Keeping only digits and dots turns the text into a plain number: 2 × (188.98 − 139.00) =
        // 99.96, and the 5.0 tolerance absorbs the tick-by-tick quote moves.
        assertEquals(profit, 99.96, profit.filter { it.isDigit() || it == '.' }.toDouble(), 5.0)
        session.closeTradeRoom(activity)
    }
}
