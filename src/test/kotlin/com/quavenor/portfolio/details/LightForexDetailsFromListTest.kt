package com.quavenor.portfolio.details

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.hor.Preferences
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
 * With margin trading's light mode on, tapping a margin position in the portfolio opens its
 * light-forex details; their Close trade closes the position at the server, their Chart switches
 * the trade room to the position's asset.
 */
@RunWith(RobolectricTestRunner::class)
class LightForexDetailsFromListTest {

    /**
     * The feature flag and its mode parameter are written into the server state before start, so
     * the session signs in against them.
     */
    private val server = StandInServer(ServerState()).also {
        it.state.features["margin-trading-light"] = "enabled"
        it.state.featureParams["margin-trading-light"] = JsonObject().apply { addProperty("mode", "isolated") }
    }.start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        // room stays null if the test fails before the activity is built; the safe calls then skip
        // the activity teardown, and sign-out still runs.
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun aMarginPositionOpensTheLightForexDetailsWhoseChartAndCloseTradeWork() {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 2)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 200_000.0)
            addProperty("leverage", "100")
        })
        // commit() writes synchronously, so the preference is in place before any Close trade tap
        // reads it.
        Preferences.instance().prefs.edit().putBoolean(TradingBloc.SELL_WITH_CONFIRMATION, false).commit()
        val margin = app.coreDependencies().marginTradingUi()
        // The trade room is built only after the margin UI reports the isolated state.
        idle(15_000, "the light mode") { margin.currentState() is MarginTradingUi.MarginState.Isolated }

        // setup() takes the activity through create, start and resume, so its trade fragment can
        // be found by tag.
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }
        val trade = controller.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        val panel = TpslDialogPath.openSection(trade, "Portfolio")
        // The details are found by type among the panel's child fragments and are null once they
        // have closed.
        fun details() = panel.childFragmentManager.fragments.filterIsInstance<LightForexPortfolioDetailsFragment>().firstOrNull()
        // taps the position's row, then the details' button [text]
        fun tap(text: String) {
            // Each tap waits for the row again, because Chart closes the details and Close trade
            // must reopen them from the row.
            idle(15_000, "the position's row") { TpslDialogPath.theOnlyRow(panel) != null }
            TpslDialogPath.theOnlyRow(panel)!!.performClick()
            // The button is the first semantics node that has a click action and a Text entry
            // equal to the given text.
            fun button() = TpslDialogPath.nodes(details()?.view).firstOrNull { n ->
                SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
            }
            idle(15_000, "the light-forex details") { button() != null }
            // Invokes the node's click action directly instead of dispatching a touch event.
            button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        }

        // Chart goes through ITradeRoomRouter, which the trade room set up at its start
        assertNotEquals(2, TabHelper.getInstance().getCurrentTab()?.assetId)
        tap("Chart")
        // Chart is done only when both hold: the current tab is on asset 2 and the details are
        // gone.
        idle(15_000, "the asset's tab, the details closed") { TabHelper.getInstance().getCurrentTab()?.assetId == 2 && details() == null }
        tap("Close trade")
        // An empty filter with open = true asks for all of the demo user's open positions, so an
        // empty list means the position closed.
        idle(15_000, "the position closed") { server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).isEmpty() }
        assertEquals(0, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size)
    }
}
