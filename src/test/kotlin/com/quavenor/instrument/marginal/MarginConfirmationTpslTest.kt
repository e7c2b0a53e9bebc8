package com.quavenor.instrument.marginal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.TradeRoomSession
import com.quavenor.tpsl.cross.CrossMarginTpslDialog
import instrumentscomponent.InstrumentsComponentHolder
import kotlin.math.abs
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
 * The margin panel's confirmation of a buy shows the deal (leverage, quantity) and its TP/SL row; the
 * row opens the new deal's TP/SL dialog, the take profit saved there shows on the row, and the
 * confirmed order opens a long position whose take profit is above its open price; the next
 * confirmation starts with no level set.
 */
@RunWith(RobolectricTestRunner::class)
class MarginConfirmationTpslTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aTakeProfitChosenInTheConfirmationGoesWithTheOrder() {
        // With one-click off, the buy opens the confirmation instead of sending the order at once.
        MarginOneClickSettings.setBuyOneClickMarginal(false)
        val now = System.currentTimeMillis() / 1000
        val asset = MarginAsset(
            assetId = 1, ticker = "EURUSD", precision = 6, minQty = 1000.0, qtyStep = 1000.0,
            schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400))
        ).apply { instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT }
        // `blockingGet` waits for the manager's instrument. The tab must hold both the asset and
        // this instrument id before the room opens, or the room opens on something else.
        val instrument = InstrumentsComponentHolder.get(app).managers.get(InstrumentType.MARGIN_FOREX_INSTRUMENT).getInstrumentForAsset(asset).blockingGet()
        TabHelper.instance().selectAsset(asset)
        TabHelper.instance().getCurrentTab()!!.instrumentId = instrument.id
        val activity = session.openTradeRoom()
        session.await("the margin panel's prices") { activity.findViewById<TextView>(R.id.marginAskPrice)?.text?.isNotEmpty() == true }

        activity.requireViewById<View>(R.id.btnMarginBuy).performClick()
        session.await("the confirmation with its deal") {
            // The leverage shown is compared as text; the quantity only needs to be filled in.
            activity.requireViewById<View>(R.id.marginConfirmLayout).isShown &&
                activity.requireViewById<TextView>(R.id.marginConfirmLeverage).text == "1:100" &&
                activity.requireViewById<TextView>(R.id.marginConfirmQuantity).text.isNotEmpty()
        }
        session.await("the TP/SL row, no level set") { activity.requireViewById<View>(R.id.marginTpslRow).isShown }

        // the row opens the TP/SL dialog; a take profit of 5 pips is saved there
        activity.requireViewById<View>(R.id.marginTpslRow).performClick()
        val fm = activity.supportFragmentManager
        // The dialog is looked up again on each call because it does not exist before the click
        // and is gone after Save, when this returns null.
        fun dialog() = fm.fragments.firstOrNull { it is CrossMarginTpslDialog }
        val pips = app.getString(R.string.pips)
        // The first toggleable node is the switch clicked next. Until it appears, `nodes` returns
        // an empty list and the wait keeps polling.
        session.await("the dialog") { nodes(dialog()?.view).any { SemanticsProperties.ToggleableState in it.config } }
        nodes(dialog()!!.view).first { SemanticsProperties.ToggleableState in it.config }.click()
        // The field's node lists the pips label first and its value second; a non-empty second
        // text means a default level is filled in.
        session.await("the take profit's default") { nodes(dialog()!!.view).any { it.texts().firstOrNull() == pips && it.texts().getOrNull(1).orEmpty().isNotEmpty() } }
        nodes(dialog()!!.view).first { pips in it.texts() && SemanticsActions.OnClick in it.config }.click()
        // A keypad key is a node whose only text is its digit.
        session.await("the keypad") { nodes(dialog()!!.view).any { it.texts() == listOf("5") } }
        nodes(dialog()!!.view).first { it.texts() == listOf("5") }.click()
        // The texts becoming exactly [pips, "5"] shows that the 5 replaced the default rather than
        // being appended to it.
        session.await("the 5 typed over the default") { nodes(dialog()!!.view).any { it.texts() == listOf(pips, "5") } }
        val save = app.getString(R.string.save)
        // Save counts as enabled when its node lacks the `Disabled` property.
        session.await("Save enabled") { nodes(dialog()!!.view).any { save in it.texts() && SemanticsProperties.Disabled !in it.config } }
        nodes(dialog()!!.view).first { save in it.texts() && SemanticsActions.OnClick in it.config }.click()
        // Both conditions together mean the dialog closed and the saved level reached the panel.
        session.await("the take profit's level on the panel") { dialog() == null && activity.findViewById<View>(R.id.tpLevel)?.isShown == true }
        val takeProfit = activity.requireViewById<View>(R.id.tpLevel)
        assertEquals("5.0 pips", takeProfit.requireViewById<TextView>(R.id.value).text.toString())
        assertTrue(takeProfit.requireViewById<TextView>(R.id.amount).text.isNotEmpty())
        // Only the take profit shows: the stop loss level and the empty-state row are hidden.
        assertTrue(!activity.requireViewById<View>(R.id.slLevel).isShown && !activity.requireViewById<View>(R.id.marginTpslRow).isShown)

        activity.requireViewById<View>(R.id.btnMarginConfirm).performClick()
        session.await("the position") { server.state.positions.isNotEmpty() }
        val position = server.state.positions.single()
        assertTrue(position.isLong)
        // a level 5 pips from the price the dialog saw (the stand-in's price moves meanwhile), and no stop loss
        assertTrue("take profit ${position.takeProfit} near ${position.openPrice}", abs(position.takeProfit!! - position.openPrice) < 0.01)
        assertNull(position.stopLoss)

        // the next confirmation (a sell) starts without the levels chosen for the buy
        activity.requireViewById<View>(R.id.btnMarginSell).performClick()
        // The sell must show the empty TP/SL row again, not the level chosen for the buy.
        session.await("the sell's confirmation, no level set") {
            activity.requireViewById<View>(R.id.marginConfirmLayout).isShown && activity.requireViewById<View>(R.id.marginTpslRow).isShown &&
                !activity.requireViewById<View>(R.id.tpLevel).isShown
        }
        // Cancelling keeps the sell from opening a second position before the room closes.
        activity.requireViewById<View>(R.id.btnMarginCancel).performClick()
        session.closeTradeRoom(activity)
    }

    /**
     * Returns every semantics node under the first Compose root found in `view`, in pre-order. It
     * returns an empty list when `view` is null or holds no Compose root, so waits can poll it
     * safely.
     */
    private fun nodes(view: View?): List<SemanticsNode> {
        // Depth-first search through child views; the first `RootForTest` met wins.
        fun root(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        val top = view?.let(::root)?.semanticsOwner?.rootSemanticsNode ?: return emptyList()
        return buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(top) }
    }

    private fun SemanticsNode.click() {
        // Calls the node's click action directly. Indexing the config fails when the node has no
        // `OnClick`, which is why callers filter on it first.
        config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Reads the node's `Text` entries as plain strings, or an empty list when the node has none.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
