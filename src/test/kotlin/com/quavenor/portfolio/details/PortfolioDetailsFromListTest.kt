/*
 * Robolectric tests that drive the trade room against a StandInServer started with tickMillis 0.
 * Each test places a margin order in the server's state, builds TradeRoomActivity and opens the
 * single position's details through openTheOnlyPosition. It then polls with idle until the details
 * fragment, found under PortfolioDetailsFragment.TAG in the panel's child fragment manager, shows
 * the expected values. Actions are view clicks, Compose semantics actions or key events sent to
 * the activity, and outcomes are checked in the server's state. signIn runs before each test and
 * stop after it, which destroys the activity kept in room before signing out.
 */
package com.quavenor.portfolio.details

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.dialog.confirmsell.ConfirmSellDialogHelper
import com.quavenor.hor.Preferences
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath.nodes
import com.quavenor.tpsl.TpslDialogPath.openTheOnlyPosition
import com.quavenor.tpsl.TpslDialogPath.placeMarginOrder
import com.quavenor.tpsl.TpslDialogPath.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Tapping an open position in the trade room's portfolio opens its details (header values from the
 * server's position); with "sell with confirmation" on, Sell asks first, and Confirm closes the
 * position at the server, after which the details leave.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioDetailsFromListTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test starts its own
     * server with a fresh ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * Null until a test builds the activity; stop reaches it through safe calls, so a test that
     * fails before building it still signs out.
     */
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        // Pauses, stops and destroys in lifecycle order before the session ends; while room is
        // null the whole chain is skipped.
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun openPositionDetailsAndSellThroughTheConfirmation() {
        server.state.placeMarginOrder("buy", 200_000.0) // two lots of 100 000
        // the settings screen's "sell with confirmation" switch, where the app reads it (the first
        // application's preferences in this JVM)
        Preferences.instance().prefs.edit()
            .putBoolean(TradingBloc.SELL_WITH_CONFIRMATION, true).commit()
        // The controller goes into room before openTheOnlyPosition drives it, so stop can destroy
        // it even if opening the position fails.
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }
        val panel = openTheOnlyPosition(controller) // a group of one opens its position
        // Looks the fragment up again on every call, so it returns null once the details leave;
        // the final wait relies on that.
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG) as PortfolioDetailsFragment?
        idle(15_000) { details()?.view?.findViewById<TextView>(R.id.quantityValue)?.text?.isNotEmpty() == true }
        // The !! holds because the wait above passed only once the fragment and its quantity text
        // existed.
        val screen = details()!!.requireView()
        // 200 000 at 100 000 per lot gives two lots, shown as "2".
        assertEquals("2", screen.requireViewById<TextView>(R.id.quantityValue).text.toString())
        assertTrue(screen.requireViewById<TextView>(R.id.openValue).text.isNotEmpty())
        assertTrue(screen.requireViewById<TextView>(R.id.profitValue).text.isNotEmpty())

        // With SELL_WITH_CONFIRMATION committed as true, Sell shows ConfirmSellDialog; the server
        // check below shows that nothing has closed yet.
        screen.requireViewById<View>(R.id.btnSell).performClick()
        // Searched by type in the activity's fragment manager, not the panel's; firstOrNull yields
        // null once the dialog is gone.
        fun dialog() = controller.get().supportFragmentManager.fragments.filterIsInstance<ConfirmSellDialog>().firstOrNull()
        idle(15_000) { dialog()?.view != null }
        val question = dialog()!!.requireView().requireViewById<TextView>(R.id.confirmSellTitle).text.toString()
        // The question doubles as the assertion message, so a failure prints the text that was
        // shown.
        assertTrue(question, question.startsWith("Close the ") && question.endsWith(" position?"))
        // Still exactly one open position while the dialog waits for an answer.
        assertEquals(1, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size)
        // another ask while this dialog shows keeps the shown dialog's answer
        ConfirmSellDialogHelper(details()!!, R.id.popup) { _, _ -> }.show(ConfirmSellDialog.Type.ORDER, "", emptyList(), InstrumentType.MARGIN_FOREX_INSTRUMENT)

        // The dialog is looked up again, so the confirm tapped is the first dialog found after the
        // second show call.
        dialog()!!.requireView().requireViewById<View>(R.id.confirmSellConfirm).performClick()
        // Waits for both effects in one condition, since the details' removal and the server's
        // close may finish in either order.
        idle(15_000) { details() == null && server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).isEmpty() }
        assertEquals(0, server.state.positionsOf(ServerState.DEMO_USER_ID, JsonObject(), open = true).size)
        assertNull(details())
        // The dialog leaves as well, not only the details.
        assertNull(dialog())
    }

    @Test
    fun pendingOrderDetailsShowTheOrderAndItsBody() {
        // A pending buy of 300 000 with stop price 2.5, which the details below show as its open
        // value and price.
        server.state.placeMarginOrder("buy", 300_000.0, stopPrice = 2.5)
        val panel = openTheOnlyPosition(Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }, margin = true)
        // Returns the details' root view rather than the fragment.
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.findViewById<TextView>(R.id.qtyValue)?.text?.isNotEmpty() == true }
        // 300 000 at 100 000 per lot gives "3".
        assertEquals("3", details()!!.requireViewById<TextView>(R.id.qtyValue).text.toString())
        assertTrue(details()!!.requireViewById<TextView>(R.id.openValue).text.startsWith("2.5"))

        // its body: the order's price and quantity to edit with their steppers, what they take, its id
        val body = details()!!
        // Reads through body, captured once, so the reads after the stepper click see the same
        // view.
        fun text(id: Int) = body.requireViewById<TextView>(id).text.toString()
        assertTrue(text(R.id.priceValue).startsWith("2.5"))
        assertEquals("3", text(R.id.quantityValue))
        // Volume is price times quantity: 2.5 × 3 = 7.50.
        assertTrue(text(R.id.volumeValue).startsWith("7.50"))
        assertTrue(text(R.id.orderId).isNotEmpty())
        // Read back without idle, so the stepper updates quantity and volume at once on the click:
        // 3 becomes 4 and 2.5 × 4 = 10.00.
        body.requireViewById<View>(R.id.quantityPlus).performClick()
        assertEquals("4", text(R.id.quantityValue))
        assertTrue(text(R.id.volumeValue).startsWith("10.00"))
    }

    /** An open position's details edit its isolated TP/SL: tap Take profit, type 50 (% of the margin), Enter saves it at the server; a stop loss set elsewhere then shows in it. */
    @Test
    fun takeProfitTypedInTheDetailsIsSavedAtTheServer() {
        server.state.placeMarginOrder("buy", 200_000.0)
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }
        val panel = openTheOnlyPosition(controller)

        // The body's content is read through semantics nodes, so rows are found by their text and
        // actions rather than by view id.
        fun body() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
            ?.findViewById<ViewGroup>(R.id.portfolioDetailsBody)
        // Takes the first node that both has a click action and carries the text Take profit,
        // which skips nodes with the text but no action.
        fun takeProfitRow() = nodes(body()).firstOrNull { n ->
            SemanticsActions.OnClick in n.config && "Take profit" in n.texts()
        }
        idle(15_000) { takeProfitRow() != null }
        // Invokes the node's click action directly, as a tap would.
        takeProfitRow()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The keys below reach the editor only once the body holds focus, so they wait for it.
        idle(15_000) { body()!!.hasFocus() }
        // Each key goes to the activity as a down then an up event: 5 and 0 type 50, and Enter
        // saves.
        for (key in listOf(KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_ENTER)) {
            controller.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            controller.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        // single() also checks that the server still holds exactly one position.
        idle(15_000) { server.state.positions.single().takeProfit != null }
        val position = server.state.positions.single()
        // For a buy, a take profit at +50 % of the margin has to lie above the open price.
        assertTrue("take profit ${position.takeProfit} above the open price ${position.openPrice}", position.takeProfit!! > position.openPrice)

        // a stop loss set elsewhere (0.2 % below the open price at leverage 100) reaches the open editor as -20 %
        server.state.changeLevels(ServerState.DEMO_USER_ID, position.id, position.takeProfit, position.openPrice * 0.998)
        // Polls the body's semantics texts until the server's change shows as -20% in the editor
        // that is still open.
        idle(15_000, "the stop loss in the editor") { nodes(body()).any { "-20%" in it.texts() } }
    }

    /** While the TP/SL editor has the keys, Back still leaves the trade room. */
    @Test
    fun backLeavesWhileTheTpslEditorTakesTheKeys() {
        // The same single buy of two lots as in the take profit test.
        server.state.placeMarginOrder("buy", 200_000.0)
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }
        val panel = openTheOnlyPosition(controller)
        fun body() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
            ?.findViewById<ViewGroup>(R.id.portfolioDetailsBody)
        fun takeProfitRow() = nodes(body()).firstOrNull { n -> SemanticsActions.OnClick in n.config && "Take profit" in n.texts() }
        idle(15_000) { takeProfitRow() != null }
        takeProfitRow()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // As in the take profit test, Back is sent only after the editor holds focus.
        idle(15_000) { body()!!.hasFocus() }

        // Back is sent as a down and an up event while the editor has the keys; the check is that
        // the activity finishes anyway.
        controller.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        controller.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // idle runs here with its default timeout.
        idle { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
    }
}
