package com.quavenor.portfolio.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.util.Locale

/**
 * The trade room's left panel badges its Portfolio while positions are open; Portfolio shows the
 * portfolio on its open tab: the open positions grouped by asset, a group with several positions expanding under it, a group's
 * Close closing its positions at the server, a row showing its PnL, and a group of one opening its position.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioListFromTradeRoomTest {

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

    private fun buy(assetId: Int, stopLoss: String? = null) {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", assetId)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
            stopLoss?.let { addProperty("stop_loss", it) }
        })
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.portfolioRowName).text.toString().trim() }
    }

    @Test
    fun thePanelsPortfolioShowsTheGroupsAndCloseClosesAGroupAtTheServer() {
        buy(1)
        buy(1)
        buy(2, stopLoss = "1.2")
        buy(2)
        server.state.closePosition(ServerState.DEMO_USER_ID, server.state.positions.last().id)
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }
        val trade = controller.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment

        // the panel's Portfolio is badged while positions are open
        fun badge() = trade.view?.findViewById<View>(R.id.leftPanelItemBadge)
        idle(15_000, "the portfolio badge") { badge()?.visibility == View.VISIBLE }

        val panel = TpslDialogPath.openSection(trade, "Portfolio")
        idle(15_000) { (panel.childFragmentManager.findFragmentByTag(PortfolioListFragment.TAG)?.view?.let { rows(it.requireViewById(R.id.portfolioList)) }?.size ?: 0) == 2 }
        val portfolio = panel.childFragmentManager.findFragmentByTag(PortfolioListFragment.TAG)!!.requireView()
        val list = portfolio.requireViewById<RecyclerView>(R.id.portfolioList)
        assertEquals(2, rows(list).size)
        // the Closed tab lists the closed position of the server's history
        val closedTab = portfolio.requireViewById<TextView>(R.id.portfolioTabClosed)
        closedTab.performClick()
        idle(15_000) { rows(list).size == 1 && closedTab.text.toString() == "Closed (1)" }
        assertEquals("Closed (1)", closedTab.text.toString())
        assertEquals(1, rows(list).size)
        portfolio.requireViewById<View>(R.id.portfolioTabOpen).performClick()
        idle(15_000) { rows(list).size == 2 }
        val pair = rows(list).indexOfFirst { it.endsWith("(2)") }
        assertTrue(rows(list).toString(), pair >= 0)

        // the group of two expands under itself, one group at a time
        list.getChildAt(pair).performClick()
        idle(15_000) { rows(list).size == 4 }
        assertEquals(4, rows(list).size)

        // the group's Close closes both of its positions at the server
        list.getChildAt(rows(list).indexOfFirst { it.endsWith("(2)") }).requireViewById<View>(R.id.portfolioRowAction).performClick()
        val openTab = portfolio.requireViewById<TextView>(R.id.portfolioTabOpen)
        idle(15_000) { rows(list).size == 1 && openTab.text.toString() == "Open (1)" }
        assertEquals(listOf(false), rows(list).map { it.endsWith("(2)") })
        assertEquals(1, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size)
        assertEquals(3, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = false).size)
        assertEquals("Open (1)", openTab.text.toString())
        // the row shows the position's PnL (not its stop-loss level)
        val pnl = server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).single()["pnl"].asDouble
        assertEquals(String.format(Locale.US, "%+.2f", pnl), list.getChildAt(0).requireViewById<TextView>(R.id.portfolioRowValue).text.toString())

        // a group of one opens its position instead of expanding
        val events = mutableListOf<PortfolioListViewModel.ListEvent>()
        PortfolioListViewModel.get(trade).events.observeForever { events += it }
        list.getChildAt(0).performClick()
        idle(15_000) { events.isNotEmpty() }
        assertEquals(1, rows(list).size)
        assertTrue(events.single() is PortfolioListViewModel.ListEvent.OpenPositionEvent)
    }
}
