package com.quavenor.traderoom

import android.widget.TextView
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.gl.NativeHandler
import com.quavenor.hor.managers.tab.TabHelper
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
 * The trade room's controller from the program's start: the trade room runs on it, a position opened at the server
 * comes up as the opened-position toast, and a sell from the chart's position buttons (the chart's callback) closes
 * the position at the server.
 */
@RunWith(RobolectricTestRunner::class)
class TradeRoomViewModelTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)
    private val user = ServerState.DEMO_USER_ID

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    private fun openOrder() = server.state.placeOrder(user, JsonObject().apply {
        addProperty("user_balance_id", user * 10 + 4) // the practice balance
        addProperty("instrument_active_id", 1)
        addProperty("instrument_type", "marginal-forex")
        addProperty("side", "buy")
        addProperty("count", 1.0)
    })

    private fun openTradeRoom(): TradeFragment {
        val activity = session.openTradeRoom()
        val trade = activity.supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        val started = System.currentTimeMillis()
        session.await("the positions' changes followed") {
            System.currentTimeMillis() - started > 2000 && server.sessions.any { "position-changed" in it.subscribedEvents }
        }
        return trade
    }

    @Test
    fun aPositionOpenedAtTheServerShowsTheOpenedPositionToast() {
        // as a user's deal: once the room has started (its asset lists came, the first tab shows, the positions are followed)
        val trade = openTradeRoom()
        session.await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        openOrder()
        session.await("the opened-position toast with its asset") {
            val toast = trade.childFragmentManager.findFragmentByTag(ToastContainerFragment.TAG)?.view
            toast?.findViewById<TextView?>(R.id.toastOpenHeader)?.text?.toString() == "Position opened" &&
                toast.requireViewById<TextView>(R.id.toastOpenTitle).text.toString() == "EURUSD"
        }
    }

    @Test
    fun sellFromTheChartClosesThePositionAtTheServer() {
        val order = openOrder()
        val trade = openTradeRoom()
        assertEquals(trade.tradeRoomViewModel, TradeRoomViewModel.get(trade.requireActivity()))
        NativeHandler.chartCallback.positionCallback!!.sellPosition(order.positionId.toString())
        session.await("the position closed at the server") {
            server.state.positions.first { it.id == order.positionId }.closeAt > 0
        }
    }
}
