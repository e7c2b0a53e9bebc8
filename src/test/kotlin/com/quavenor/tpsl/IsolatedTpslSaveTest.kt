package com.quavenor.tpsl

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.dialogs.PortfolioAction
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.list.PortfolioListFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * The isolated TP/SL dialog, opened as the program opens it (trade room, portfolio, a margin position's details, the
 * stop loss row): the not-set Take profit row brings its keypad, 5 makes it +5 %, and Save sets it at the server.
 */
@RunWith(RobolectricTestRunner::class)
class IsolatedTpslSaveTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val room = run { StandInSession.signIn(app, server); Robolectric.buildActivity(TradeRoomActivity::class.java) }

    @After
    fun stop() {
        room.pause().stop().destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun takeProfitTypedOnTheKeypadIsSaved() {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "sell")
            addProperty("count", 100_000.0)
            addProperty("leverage", "100")
        })
        // the trade room's portfolio ("Go to portfolio"), its one row tapped
        room.setup()
        val trade = room.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        PortfolioAction(false, {}, trade).perform(SimpleDialog())
        room.newIntent(shadowOf(room.get()).nextStartedActivity)
        fun list() = trade.childFragmentManager.findFragmentByTag(PortfolioListFragment.TAG)?.view?.findViewById<RecyclerView>(R.id.portfolioList)
        idle(15_000) { list()?.let { layout(it); it.childCount } == 1 }
        list()!!.getChildAt(0).performClick()
        // the details' settings page, whose stop loss row opens the dialog (once the rows' repeat-click pause has passed)
        fun details() = trade.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000) { details()?.let { layout(it); it.findViewById<ViewPager>(R.id.viewPager) } != null }
        val screen = details()!!
        screen.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle(15_000) { layout(screen); screen.findViewById<View>(R.id.stopLossContainer) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.requireViewById<View>(R.id.stopLossContainer).performClick()

        fun dialog() = room.get().supportFragmentManager.fragments.firstOrNull { it is IsolatedTpslDialog }?.view
        fun node(text: String) = nodes(dialog()).firstOrNull { n -> SemanticsActions.OnClick in n.config && n.texts() == listOf(text) }
        fun tap(text: String) = idle(15_000, text) { node(text) != null }.also { node(text)!!.config[SemanticsActions.OnClick].action!!.invoke() }
        // the not-set row hands the keypad to its side: its key 5 makes the take profit +5 %
        tap(app.getString(R.string.take_profit))
        tap("5")
        val save = app.getString(R.string.save)
        idle(15_000, "Save enabled") { nodes(dialog()).any { save in it.texts() && SemanticsProperties.Disabled !in it.config } }
        tap(save)
        idle(15_000, "the take profit at the server") { server.state.positions.single().takeProfit != null }
        assertTrue(server.state.positions.single().takeProfit!! < server.state.positions.single().openPrice) // a short's profit is below
    }

    /** Every semantics node of the Compose screen under [view]. */
    private fun nodes(view: View?): List<SemanticsNode> {
        fun root(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        val top = view?.let(::root)?.semanticsOwner?.rootSemanticsNode ?: return emptyList()
        return buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(top) }
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 4000)
    }
}
