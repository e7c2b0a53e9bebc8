/*
 * Opens the cross-margin TP/SL dialog through IDialogRouter.instance with new-deal arguments for a
 * long margin-forex deal on asset 1, and collects every result Bundle the router hands back. The
 * dialog is then driven only through its Compose semantics: dialogNodes finds the Compose root
 * under the fragment's view and walks every node, texts reads a node's text list, and click
 * invokes its OnClick action. Each step waits for the state the previous click should produce. The
 * final checks decode the TpslData stored under tpsl_result_data.
 */
package com.quavenor.tpsl

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.navigation.IDialogRouter
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.start.TradeRoomSession
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.cross.CrossMarginTpslDialog
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The dialog router's TP/SL entry opens the cross-margin TP/SL dialog over the trade room for a new
 * deal, with the asset's name and live quote (the margin instrument list of the asset's service) and
 * both sides; Save closes it and hands the take profit back to the opener as a price level (the 5
 * pips typed right after focusing), and the stop loss, left switched off, unset.
 */
@RunWith(RobolectricTestRunner::class)
class CrossTpslDialogRouteTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theRouterOpensTheDialogAndSavedLimitsComeBackToTheOpener() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        val tradeRoom = fm.findFragmentByTag(TradeFragment.TAG)!!
        // The router's callback fills this list, and the test expects exactly one Bundle in it.
        val results = mutableListOf<Bundle>()
        // No previous take profit, stop loss or pending price is passed, so both sides start
        // unset.
        val args = NewDealTpslDialogArgs(
            isLong = true, quantity = 1000.0, instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT,
            source = TpslChangeSource.RIGHT_PANEL, leverage = 100, assetId = 1, pendingPrice = null, prevTp = null, prevSl = null
        )

        IDialogRouter.instance.openTpslDialog(tradeRoom, args) { results += it }
        // Formatting current_price_n with an empty argument keeps only its fixed part, which then
        // serves as a prefix. If the template were "Price: %s", the prefix would be "Price: ".
        val pricePrefix = activity.getString(R.string.current_price_n, "")
        // The price text must be longer than the prefix, which means an actual quote follows it.
        session.await("the dialog with its asset and quote") {
            // firstOrNull lets this run before the dialog is added; dialogNodes then gets null and
            // returns nothing.
            val texts = dialogNodes(fm.fragments.firstOrNull { it is CrossMarginTpslDialog }?.view).flatMap { it.texts() }
            "EURUSD" in texts && texts.any { it.startsWith(pricePrefix) && it.length > pricePrefix.length }
        }
        val dialog = fm.fragments.first { it is CrossMarginTpslDialog }
        val texts = dialogNodes(dialog.view).flatMap { it.texts() }
        assertTrue(activity.getString(R.string.take_profit) in texts && activity.getString(R.string.stop_loss) in texts)

        // take profit on, its first input focused and a key typed (it replaces the default shown): Save opens up
        dialogNodes(dialog.view).first { SemanticsProperties.ToggleableState in it.config }.click()
        val pips = activity.getString(R.string.pips)
        // The default row has pips as its first text and a non-empty second text, which is the
        // value shown before typing.
        session.await("the take profit's default") { dialogNodes(dialog.view).any { it.texts().firstOrNull() == pips && it.texts().getOrNull(1).orEmpty().isNotEmpty() } }
        // Clicking the clickable pips row focuses the take profit input, and the keypad appears as
        // nodes with a single digit text.
        dialogNodes(dialog.view).first { pips in it.texts() && SemanticsActions.OnClick in it.config }.click()
        session.await("the keypad") { dialogNodes(dialog.view).any { it.texts() == listOf("5") } }
        dialogNodes(dialog.view).first { it.texts() == listOf("5") }.click()
        // A row reading exactly [pips, "5"] shows the key replaced the default instead of being
        // added to it.
        session.await("the 5 typed over the default") { dialogNodes(dialog.view).any { it.texts() == listOf(pips, "5") } }
        val save = activity.getString(R.string.save)
        // Save is clicked only once its node lacks the Disabled property.
        session.await("Save enabled") { dialogNodes(dialog.view).any { save in it.texts() && SemanticsProperties.Disabled !in it.config } }
        dialogNodes(dialog.view).first { save in it.texts() && SemanticsActions.OnClick in it.config }.click()

        // The test waits for both the callback's Bundle and the fragment's removal.
        session.await("the result and the dialog closed") { results.isNotEmpty() && fm.fragments.none { it is CrossMarginTpslDialog } }
        // The untyped getParcelable(String) is deprecated on newer APIs, and the suppression
        // covers only this call.
        @Suppress("DEPRECATION")
        val data = results.single().getParcelable<TpslData>("tpsl_result_data")!!
        // The take profit comes back as a price level even though it was typed in pips.
        assertEquals(TPSLKind.PRICE, data.takeProfit!!.data.type)
        assertNull("the stop loss stays off", data.stopLoss)
        // pipsRaw must fall within 0.05 of 5.
        assertEquals("the typed 5 pips", 5.0, data.takeProfit!!.result.pipsRaw, 0.05)
        session.closeTradeRoom(activity)
    }

    /** Every semantics node of the Compose screen under [view], merged as a click target sees it. */
    private fun dialogNodes(view: View?): List<SemanticsNode> {
        // A null view, or one with no Compose root, gives an empty list, so waits can poll before
        // the dialog exists.
        val root = view?.let(::composeRoot) ?: return emptyList()
        return buildList {
            // The walk is depth-first with each parent before its children, so a first { } call on
            // the result picks the outermost match.
            fun walk(node: SemanticsNode) {
                add(node)
                node.children.forEach(::walk)
            }
            walk(root.semanticsOwner.rootSemanticsNode)
        }
    }

    /**
     * The search goes depth-first through view groups and returns the first RootForTest found; any
     * other leaf view gives null.
     */
    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun SemanticsNode.click() {
        // This throws if the node has no OnClick or its action is null.
        config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * A node without a Text property gives an empty list.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
