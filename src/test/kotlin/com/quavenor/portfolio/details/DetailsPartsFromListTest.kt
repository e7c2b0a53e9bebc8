package com.quavenor.portfolio.details

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.hor.Preferences
import com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath
import com.quavenor.tpsl.TpslDialogPath.layout
import com.quavenor.tpsl.TpslDialogPath.placeMarginOrder
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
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
 * The details' parts by deal, from the trade room's portfolio: an option gets the option header
 * (asset, direction, amount, PnL) and footer, whose Sell sells it at the server; a margin position
 * gets the body's information and settings pages, whose overnight fee row opens the fee history; a
 * trailing option its own header and a body whose position id a tap copies;
 * with the new details layout on, an order gets the new layout's header, and a margin position the new
 * layout's header and footer, whose Sell closes it at the server.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsPartsFromListTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val test = TestName()

    @Before
    fun signIn() {
        // the new details layout, for the test of its order header
        if (test.methodName.startsWith("newLayout")) server.state.features[PortfolioDetailsFragment.NEW_DETAILS_SCREEN] = "enabled"
        StandInSession.signIn(app, server)
    }

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun optionDetailsShowTheOptionAndSellIt() {
        val deal = server.state.openOption(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("active_id", 1)
            addProperty("option_type", "turbo-option")
            addProperty("price", 10.0)
            addProperty("expired", server.state.now() / 1000 + 300)
            addProperty("direction", "put")
        })
        val panel = openTheOnlyPosition()
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.amountValue)?.text?.isNotEmpty() == true }
        val screen = details()!!
        assertTrue(screen.requireViewById<TextView>(R.id.titleValue).text.isNotEmpty())
        assertEquals("Put", screen.requireViewById<TextView>(R.id.subtitleValue).text.toString())
        assertEquals("10.00", screen.requireViewById<TextView>(R.id.amountValue).text.toString())
        assertTrue(screen.requireViewById<TextView>(R.id.statusValue).text.isNotEmpty())
        // an option has no margin header and no TP/SL
        assertNull(screen.findViewById<View>(R.id.quantityValue))

        // sell at once (an earlier test in this process may have left "sell with confirmation" on)
        Preferences.instance().prefs.edit().putBoolean(TradingBloc.SELL_WITH_CONFIRMATION, false).commit()
        screen.requireViewById<View>(R.id.btnSell).performClick()
        idle(15_000) { details() == null }
        assertEquals("sold", deal.result)
        assertNull(details())
    }

    @Test
    fun optionDetailsInLandscapeShowTheHorizontalHeader() {
        val deal = server.state.openOption(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
            addProperty("active_id", 1)
            addProperty("option_type", "digital-option")
            addProperty("price", 10.0)
            addProperty("expired", server.state.now() / 1000 + 300)
            addProperty("direction", "call")
        })
        RuntimeEnvironment.setQualifiers("+land")
        val panel = openTheOnlyPosition()
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.investValue)?.text?.isNotEmpty() == true }
        val screen = details()!!
        assertNull(screen.findViewById<View>(R.id.titleValue)) // not the portrait option header
        assertEquals("10.00", screen.requireViewById<TextView>(R.id.investValue).text.toString())
        // an open digital option's current price is the asset's quote now (not 0, which shows as no text)
        assertEquals(deal.asset.price, screen.requireViewById<TextView>(R.id.currentValue).text.toString().toDouble(), 1e-2)
        assertEquals(deal.openPrice, screen.requireViewById<TextView>(R.id.strikeValue).text.toString().toDouble(), 1e-4)
        assertTrue(screen.requireViewById<TextView>(R.id.pnlValue).text.matches(Regex("[+-]\\d+\\.\\d\\d")))
    }

    @Test
    fun trailingOptionDetailsShowItsBodyAndCopyTheId() {
        val deal = server.state.openOption(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
            addProperty("active_id", 1)
            addProperty("option_type", "trailing-option")
            addProperty("price", 20.0)
            addProperty("expired", server.state.now() / 1000 + 300)
            addProperty("direction", "call")
        })
        val panel = openTheOnlyPosition()
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.portfolioDetailsTrailingPositionId)?.text?.isNotEmpty() == true }
        val screen = details()!!
        // the trailing header: direction and investment, no PnL
        assertEquals("Call", screen.requireViewById<TextView>(R.id.subtitleValue).text.toString())
        assertEquals("20.00", screen.requireViewById<TextView>(R.id.amountValue).text.toString())
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.statusValue).visibility)
        // the body: investment, open time and the id, which a tap copies
        assertEquals("20.00", screen.requireViewById<TextView>(R.id.portfolioDetailsTrailingInvestment).text.toString())
        assertTrue(screen.requireViewById<View>(R.id.portfolioDetailsTrailingOpenTimeContainer).visibility == View.VISIBLE)
        val id = screen.requireViewById<TextView>(R.id.portfolioDetailsTrailingPositionId)
        assertEquals(deal.id.toString(), id.text.toString())
        id.performClick()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals(deal.id.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun marginPositionBodyShowsItsRowsAndOpensTheFeeHistory() {
        server.state.placeMarginOrder("sell", 300_000.0) // three lots
        val panel = openTheOnlyPosition()
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        // the body's pager makes its pages when it is measured
        idle(15_000) { details()?.let { layout(it); it.findViewById<TextView>(R.id.lotValue)?.text?.isNotEmpty() } == true }
        val screen = details()!!
        assertEquals("3", screen.requireViewById<TextView>(R.id.lotValue).text.toString())
        assertEquals("1:100", screen.requireViewById<TextView>(R.id.leverageValue).text.toString())
        assertTrue(screen.requireViewById<TextView>(R.id.marginValue).text.isNotEmpty())
        // the settings page: no levels set yet
        screen.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle(15_000) { layout(screen); screen.findViewById<TextView>(R.id.stopLossValue) != null }
        assertEquals("Not set", screen.requireViewById<TextView>(R.id.stopLossValue).text.toString())

        screen.requireViewById<View>(R.id.overnightFeeContainer).performClick()
        idle(15_000) { room!!.get().supportFragmentManager.fragments.any { it is SwapHistoryBottomSheet } }
        assertTrue(room!!.get().supportFragmentManager.fragments.any { it is SwapHistoryBottomSheet })
        // the stop loss row opens the position's TP/SL dialog (once the rows' repeat-click pause has passed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.requireViewById<View>(R.id.stopLossContainer).performClick()
        idle(15_000) { room!!.get().supportFragmentManager.fragments.any { it is IsolatedTpslDialog && it.view != null } }
        assertTrue(room!!.get().supportFragmentManager.fragments.any { it is IsolatedTpslDialog && it.view != null })
    }

    @Test
    fun newLayoutOrderHeaderShowsTheOrder() {
        server.state.placeMarginOrder("buy", 200_000.0, stopPrice = 2.5)
        val panel = openTheOnlyPosition(margin = true)
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.qtyValue)?.text?.isNotEmpty() == true }
        val screen = details()!!
        assertNotNull(screen.findViewById<View>(R.id.infoStatus)) // the new layout's header
        assertEquals("2", screen.requireViewById<TextView>(R.id.qtyValue).text.toString())
        assertTrue(screen.requireViewById<TextView>(R.id.openValue).text.startsWith("2.5"))
    }

    @Test
    fun plainOrderShowsThePendingHeaderAndBody() {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "forex") // not a margin deal
            addProperty("side", "sell")
            addProperty("count", 1000.0)
            addProperty("leverage", "50")
            addProperty("stop_price", 1.05)
        })
        val panel = openTheOnlyPosition(margin = true)
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.portfolioDetailsPendingQuantity)?.text?.isNotEmpty() == true }
        val screen = details()!!
        fun text(id: Int) = screen.requireViewById<TextView>(id).text.toString()
        assertNull(screen.findViewById<View>(R.id.qtyValue)) // not a margin order's header
        assertEquals("Put", text(R.id.assetType))
        assertEquals("Stop order", text(R.id.pendingType))
        assertEquals("21.00", text(R.id.investment)) // 1.05 × 1000 ÷ 50
        assertEquals("1:50", text(R.id.portfolioDetailsPendingLeverage))
        assertEquals("1000", text(R.id.portfolioDetailsPendingQuantity))
        assertTrue(text(R.id.portfolioDetailsPendingOpenPrice).startsWith("1.05"))
    }

    @Test
    fun newLayoutPositionHeaderAndFooterSellIt() {
        server.state.placeMarginOrder("buy", 200_000.0) // two lots
        val position = server.state.positions.single()
        val panel = openTheOnlyPosition()
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.subtitle)?.text?.isNotEmpty() == true }
        val screen = details()!!
        // the new layout's header: quantity, open price, current price, PnL
        assertEquals("2", screen.requireViewById<TextView>(R.id.quantityValue).text.toString())
        assertEquals(position.openPrice, screen.requireViewById<TextView>(R.id.value).text.toString().toDouble(), 1e-4)
        // the current price: what the position would close at now (the server's close_underlying_price of an open position)
        assertEquals(position.exitPrice(), screen.requireViewById<TextView>(R.id.title).text.toString().toDouble(), 1e-4)
        assertTrue(screen.requireViewById<TextView>(R.id.subtitle).text.matches(Regex("[+-]\\d+\\.\\d\\d")))
        assertNull(screen.findViewById<View>(R.id.openValue)) // not the classic header

        // the new layout's footer: Sell closes the position at the server
        Preferences.instance().prefs.edit().putBoolean(TradingBloc.SELL_WITH_CONFIRMATION, false).commit()
        idle(15_000) { screen.requireViewById<View>(R.id.btnSell).isEnabled }
        screen.requireViewById<View>(R.id.btnSell).performClick()
        idle(15_000) { details() == null }
        assertTrue(!position.isOpen)
        assertNull(details())
    }

    /** The trade room's portfolio (its left panel's Portfolio), on its Margin section if [margin], with its one row tapped: the panel. */
    private fun openTheOnlyPosition(margin: Boolean = false) = TpslDialogPath.openTheOnlyPosition(Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }, margin)
}
