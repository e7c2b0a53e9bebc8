/*
 * Runs one Robolectric scenario from start to end. It places a margin order on the StandInServer's
 * state, opens the trade room through TradeRoomSession, and waits until TradeFragment's
 * ToastContainerFragment has a view and ToastsManager has a subscriber. The position is closed
 * only after some server session subscribes to position-changed, so the close reaches the client
 * as a feed event. The test then checks the toast's title and asset header, and checks that back
 * replaces the container's queue head. signIn runs before each test and stop runs after it, around
 * a server started at construction with a 200 ms tick.
 */
package com.quavenor.toasts

import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.start.TradeRoomSession
import com.quavenor.toasts.container.ToastContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room hosts the toast container; a position closed at the server comes up there as a
 * closed-position toast (asset, "Position closed", its result), and back hides it.
 */
@RunWith(RobolectricTestRunner::class)
class ClosedPositionToastTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)
    private val user = ServerState.DEMO_USER_ID

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aClosedPositionShowsItsToastInTheTradeRoom() {
        val order = server.state.placeOrder(user, JsonObject().apply {
            // The balance id comes from the user id as user * 10 + 4, so a user id of 7 would give
            // 74.
            addProperty("user_balance_id", user * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
        })
        val activity = session.openTradeRoom()
        val trade = activity.supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        session.await("the toast container") {
            trade.childFragmentManager.findFragmentByTag(ToastContainerFragment.TAG)?.view != null && ToastsManager.subscriberCount.get() > 0
        }
        val toasts = trade.childFragmentManager.findFragmentByTag(ToastContainerFragment.TAG) as ToastContainerFragment
        val container = toasts.requireView().requireViewById<FrameLayout>(R.id.toastContainer)
        // the feed starts on the container's first watch and follows the positions' changes
        val started = System.currentTimeMillis()
        session.await("the feed") {
            // The test waits at least 2000 ms after started, and until a server session lists
            // position-changed among its subscriptions. Closing earlier could leave the close with
            // no subscribed session to carry it.
            System.currentTimeMillis() - started > 2000 && server.sessions.any { "position-changed" in it.subscribedEvents }
        }
        server.state.closePosition(user, order.positionId)

        // toasts.get(0) is the container's queue head, and the wait needs both a child view and a
        // non-null head.
        session.await("the closed-position toast") { container.childCount > 0 && toasts.get(0) != null }
        // The newest toast view is the last child, hence childCount - 1.
        val toast = container.getChildAt(container.childCount - 1)
        assertEquals("Position closed", toast.requireViewById<TextView>(R.id.toastClosedTitle).text.toString())
        // The header may first read a text starting with "#" before the asset's name arrives, so
        // the test waits for that to change instead of asserting at once.
        session.await("the asset's name") { !toast.requireViewById<TextView>(R.id.toastClosedHeader).text.startsWith("#") }

        // back hides the toast and takes it off the queue
        val shown = toasts.get(0)
        // The trade fragment must report the back press as handled.
        assertEquals(true, trade.handleBackPress())
        // This is an identity check: the head must become a different object or null, not just an
        // equal one.
        session.await("the toast hidden") { toasts.get(0) !== shown }
        session.closeTradeRoom(activity)
    }
}
