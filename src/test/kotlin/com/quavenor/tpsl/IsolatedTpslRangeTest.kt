package com.quavenor.tpsl

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * The isolated TP/SL dialog from a margin position's details: it shows the current price, and a
 * stop loss typed beyond the whole margin (-200 %) shows the range error.
 */
@RunWith(RobolectricTestRunner::class)
class IsolatedTpslRangeTest {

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

    @Test
    fun stopLossBeyondTheMarginShowsTheRangeError() {
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "sell")
            addProperty("count", 100_000.0)
            addProperty("leverage", "100")
        })
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }
        val trade = controller.get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        PortfolioAction(false, {}, trade).perform(SimpleDialog())
        controller.newIntent(shadowOf(controller.get()).nextStartedActivity)
        fun list() = trade.childFragmentManager.findFragmentByTag(PortfolioListFragment.TAG)?.view?.findViewById<RecyclerView>(R.id.portfolioList)
        idle(15_000, "the position row") { list()?.let { layout(it); it.childCount } == 1 }
        list()!!.getChildAt(0).performClick()
        fun details() = trade.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000, "the settings page") { details()?.let { layout(it); it.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 1; it.findViewById<TextView>(R.id.stopLossValue) } != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        details()!!.requireViewById<View>(R.id.stopLossContainer).performClick()

        fun dialog() = controller.get().supportFragmentManager.fragments.firstOrNull { it is IsolatedTpslDialog }?.view
        fun texts() = nodes(dialog()).flatMap { it.texts() }
        // the dialog's quotes are the stand-in's candles, sent on each step of its market (this test steps it)
        idle(15_000, "the current price") { server.tick(); texts().any { it.startsWith(app.getString(R.string.current_price_n, "")) } }

        // the not-set stop loss row opens its keypad; 200 there is -200 %, below the -100 % of the whole margin
        fun tap(text: String) = idle(15_000, text) { nodes(dialog()).any { text in it.texts() && SemanticsActions.OnClick in it.config } }
            .also { nodes(dialog()).first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke() }
        tap(app.getString(R.string.stop_loss))
        listOf("2", "0", "0").forEach(::tap)
        val error = app.getString(R.string.tpsl_error_min, app.getString(R.string.stop_loss), "-100.00")
        idle(5_000, "the range error") { error in texts() }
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
