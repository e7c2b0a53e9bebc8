package com.quavenor.fragment.orderexecuted

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.notification_permissions.dialog.NotificationPermissionDialogFragment
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * The trade room tells of a pending order: "Order created" when it is placed (a market order gets no
 * notice), "Order executed" when the price reaches it.
 */
@RunWith(RobolectricTestRunner::class)
class PendingOrderNoticeTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    private fun buy(stopPrice: Double?) = server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
        addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
        addProperty("instrument_active_id", 1)
        addProperty("instrument_type", "marginal-forex")
        addProperty("side", "buy")
        addProperty("count", 1000.0)
        if (stopPrice != null) addProperty("stop_price", stopPrice)
    })

    private fun titles() = room!!.get().supportFragmentManager.fragments
        .filterIsInstance<PendingOrderExecutedFragment>().mapNotNull { it.view?.findViewById<TextView>(R.id.title)?.text?.toString() }

    private fun permission() = room!!.get().supportFragmentManager.fragments.filterIsInstance<NotificationPermissionDialogFragment>().firstOrNull()

    private fun details() = room!!.get().supportFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)

    @Test
    fun aPendingOrderIsNoticedWhenPlacedAndWhenExecuted() {
        room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup()
        // the notices come from the order events: the trade room subscribes to them first (no fixed wait: slow machines)
        idle(20_000, "the order events' subscription") { server.sessions.any { "order-changed" in it.subscribedEvents } }
        idle(2_000) { false }
        buy(null)
        // the opened position asks for the notification permission over the room: answered, so that the created
        // notice is the top screen (its self-close pops the top entry, whichever screen that is)
        idle(15_000, "the permission request") { permission() != null }
        permission()!!.onActivityResult(false)
        idle(5_000, "the permission request closed") { permission() == null }
        assertEquals(emptyList<String>(), titles())

        val asset = server.state.assets.first { it.id == 1 }
        val pending = buy(asset.ask + 0.01)
        idle(15_000) { titles() == listOf("Order created") }
        assertEquals(listOf("Order created"), titles())
        // the created notice closes itself 4 s (main-looper time) after it is resumed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_500))
        assertEquals(listOf("Order created"), titles())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(emptyList<String>(), titles())

        asset.price += 0.02
        server.state.tick()
        idle(15_000) { "Order executed" in titles() }
        assertEquals("Order executed", titles().last())
        // the system recreates the notice (a rotation): it shows the same order again
        room!!.recreate()
        idle(15_000, "the recreated notice") { "Order executed" in titles() }
        // "View order" closes the notice and opens the details of the position the order opened
        val opened = server.state.positions.first { it.orderId == pending.id }
        room!!.get().supportFragmentManager.fragments.filterIsInstance<PendingOrderExecutedFragment>().last()
            .requireView().requireViewById<View>(R.id.btnConfirm).performClick()
        idle(10_000) { details() != null }
        assertEquals(opened.id.toString(), details()?.requireArguments()?.getString(PortfolioDetailsFragment.ARG_POSITION_ID))
        assertTrue("Order executed" !in titles())
    }
}
