/*
 * Robolectric tests of the trade room's portfolio panel against a StandInServer. Orders are placed
 * directly in ServerState through order, and the activity is built with setup. The tests then open
 * the left panel's Portfolio section through TpslDialogPath.openSection and find
 * HorPortfolioFragment in that section's child fragment manager. Rows exist only after layout
 * under Robolectric, so laidOut measures and lays out the portfolio before each look at its lists,
 * and all finds the tab layout and lists among its descendants. Clicks on rows and on close
 * buttons are checked against the server's open positions and the tab titles.
 */
package com.quavenor.portfolio.hor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.fragment.leftpanel.LeftPanelViewModel
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.portfolio.hor.margin.MarginTab
import com.quavenor.portfolio.hor.tabs.PortfolioTabsViewModel
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room's portfolio, its left panel's Portfolio (badged while positions are open): with
 * margin positions and a pending order at the server it opens on the Margin section, whose Active and
 * Pending pages list them under their counts; a position row's close sells that position at the
 * server; the portfolio's close closes the section.
 */
@RunWith(RobolectricTestRunner::class)
class HorPortfolioFromTradeRoomTest {

    /**
     * Each test method gets a fresh instance, so each test starts with its own server and
     * ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        // Tears the activity down in lifecycle order before signing out; nothing to do if no test
        // built it.
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    /**
     * Places a one-count marginal-forex buy for the demo user; with a stopPrice it stays pending,
     * without one it opens a position, as the tab counts below show.
     */
    private fun order(assetId: Int, stopPrice: Double? = null) {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", assetId)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
            // The stop_price key is added only when a stop price is given.
            stopPrice?.let { addProperty("stop_price", it) }
        })
    }

    /**
     * Depth-first collection of every descendant of type T, each parent before its children; the
     * receiver itself is not included.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        listOfNotNull(child.takeIf { type.isInstance(child) }?.let(type::cast)) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    /**
     * Measures and lays out at exactly 1600 × 1000 so that the lists inside bind their rows; the
     * cast throws if the view is not a ViewGroup.
     */
    private fun laidOut(view: View): ViewGroup {
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1600, 1000)
        return view as ViewGroup
    }

    /** The asset column of each row of [list]. */
    private fun rows(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.asset).text.toString() }

    @Test
    fun opensOnTheMarginPagesAndARowsCloseSellsItsPosition() {
        // Two positions on asset 1 and one on asset 2 make three active; the fourth order has a
        // stop price and stays pending.
        order(1)
        order(1)
        order(2)
        order(1, stopPrice = 0.5)
        // setup() drives the activity through its start lifecycle here, so the trade fragment is
        // already present on the next line.
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }
        val trade = controller.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment

        // the panel's Portfolio is badged while positions are open
        fun badge() = trade.view?.findViewById<View>(R.id.leftPanelItemBadge)
        // The badge shows once the open positions reach the app.
        idle(15_000, "the portfolio badge") { badge()?.visibility == View.VISIBLE }

        // HorPortfolioFragment is looked up in the child fragment manager of the fragment that
        // openSection returns.
        val fm = TpslDialogPath.openSection(trade, "Portfolio").childFragmentManager
        // Lays out again on every call, so each check sees rows bound for the latest data.
        fun portfolio() = (fm.findFragmentByTag(HorPortfolioFragment.TAG) as? HorPortfolioFragment)?.view?.let(::laidOut)
        fun tabs() = portfolio()?.all(TabLayout::class.java)?.singleOrNull()
        // The Active page's list is the one whose parent is tagged MarginTab.ACTIVE.
        fun active() = portfolio()?.all(RecyclerView::class.java)?.firstOrNull { (it.parent as View).tag == MarginTab.ACTIVE }
        // Two rows in Active: the asset-1 pair as one group, and the asset-2 position.
        idle(20_000, "the margin pages") { tabs()?.let { it.tabCount == 2 && it.getTabAt(1)?.text == "Pending (1)" } == true && (active()?.childCount ?: 0) == 2 }

        // the Margin section was chosen (the only one with deals); its pages carry their counts
        assertEquals(Selection.MARGIN, PortfolioTabsViewModel[fm.findFragmentByTag(HorPortfolioFragment.TAG)!!].state.value?.selection)
        // The Active count is of positions, not rows: 3 while only two rows show.
        assertEquals(listOf("Active (3)", "Pending (1)"), (0 until 2).map { tabs()!!.getTabAt(it)!!.text.toString() })
        // The no-deals text is hidden while deals exist.
        assertEquals(View.GONE, portfolio()!!.requireViewById<View>(R.id.noDealsText).visibility)

        // the group of two expands under itself
        val list = active()!!
        // The group is the row whose qty reads "2".
        val pair = (0 until list.childCount).first { list.getChildAt(it).requireViewById<TextView>(R.id.qty).text == "2" }
        list.getChildAt(pair).performClick()
        // Lays out from the root on each poll so the new rows get bound; 2 rows plus the group's 2
        // positions make 4.
        idle(20_000, "the expanded group") { laidOut(list.rootView); list.childCount == 4 }
        // Two asset texts start with ▲, one for each position of the expanded group.
        assertEquals(2, rows(list).count { it.startsWith("▲") })

        // a position's close sells it at the server
        val first = (0 until list.childCount).first { rows(list)[it].startsWith("▲") }
        list.getChildAt(first).requireViewById<View>(R.id.close).performClick()
        // Three open minus the one sold leaves 2.
        idle(20_000, "the sell at the server") { server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size == 2 }
        assertEquals(2, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size)
        // The tab title follows the server's change: Active (2).
        idle(20_000, "the list without it") { tabs()?.getTabAt(0)?.text == "Active (2)" }
        assertEquals("Active (2)", tabs()!!.getTabAt(0)!!.text.toString())

        // its close closes the panel's Portfolio
        portfolio()!!.requireViewById<View>(R.id.close).performClick()
        // Once the fragment is removed, the left panel has no selected section left.
        idle(20_000, "the section closed") { fm.findFragmentByTag(HorPortfolioFragment.TAG) == null }
        assertNull(LeftPanelViewModel.get(controller.get()).selectedSectionLiveData.value)
    }

    /** The last deal closed, the portfolio says again that there are none. */
    @Test
    fun theLastDealClosedShowsNoDealsAgain() {
        order(1)
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }
        val trade = controller.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        idle(15_000, "the portfolio badge") { trade.view?.findViewById<View>(R.id.leftPanelItemBadge)?.visibility == View.VISIBLE }
        val fm = TpslDialogPath.openSection(trade, "Portfolio").childFragmentManager
        // Looks only among the root's direct children; first throws if noDealsText is not one of
        // them.
        fun noDeals() = (fm.findFragmentByTag(HorPortfolioFragment.TAG)?.view as? ViewGroup)?.let { root ->
            (0 until root.childCount).map(root::getChildAt).first { it.id == R.id.noDealsText }
        }
        // Hidden while the one deal is listed.
        idle(20_000, "the deal listed") { noDeals()?.visibility == View.GONE }

        // The position is closed at the server, not through the panel, so the panel must follow
        // the server's update.
        server.state.closePosition(ServerState.DEMO_USER_ID, server.state.positions.single().id)
        idle(20_000, "no deals again") { noDeals()?.visibility == View.VISIBLE }
    }
}
