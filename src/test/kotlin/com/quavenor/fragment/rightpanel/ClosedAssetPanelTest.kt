package com.quavenor.fragment.rightpanel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * An asset that opens later (the server's AAPL shares, opening in two hours): the deal panel shows the
 * closed-asset panel, "closed" with the time left to the opening; once the server's clock reaches the
 * opening the panel hands back and the asset's own (invest) panel shows.
 */
@RunWith(RobolectricTestRunner::class)
class ClosedAssetPanelTest {

    @Volatile private var shift = 0L
    private val server = StandInServer(ServerState(clock = { System.currentTimeMillis() + shift })).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aClosedAssetShowsTheTimeToItsOpeningAndItsPanelOnceItOpens() {
        val now = System.currentTimeMillis() / 1000
        val activity = session.openTradeRoomOn(TradeRoomSession.aapl(now + 7200, now + 86_400))
        session.await("the closed panel") { activity.findViewById<View>(R.id.timeLeft)?.isShown == true }
        val timeLeft = activity.requireViewById<TextView>(R.id.timeLeft)
        val title = (timeLeft.parent as ViewGroup).requireViewById<TextView>(R.id.title)
        assertEquals(app.getString(R.string.asset_closed), title.text.toString())
        // about two hours to go: "01:59:59" or so
        session.await("the countdown") { timeLeft.text.startsWith("01:5") }

        // the server's clock passes the opening: the asset's own panel replaces the closed one
        shift = 7_260_000L
        session.await("the invest panel") { activity.findViewById<View>(R.id.investOverview)?.isShown == true }
        session.await("the closed panel gone") { activity.findViewById<View>(R.id.timeLeft) == null }
        session.closeTradeRoom(activity)
        // the clock back, so no later test starts two hours ahead
        shift = 0L
        session.await("the clock back") { kotlin.math.abs(CoreServices.timeManager().currentTime() - System.currentTimeMillis()) < 5_000 }

        // an asset whose sessions are all over shows "unavailable", with no countdown
        val over = session.openTradeRoomOn(TradeRoomSession.aapl(now - 7200, now - 3600))
        val unavailable = app.getString(R.string.unavailable)
        session.await("the unavailable panel") {
            over.findViewById<View>(R.id.timeLeft)?.let { (it.parent as ViewGroup).requireViewById<TextView>(R.id.title).text.toString() } == unavailable
        }
        assertFalse(over.requireViewById<View>(R.id.timeLeft).isShown)
        session.closeTradeRoom(over)
    }
}
