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
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.fragment.leftpanel.LeftPanelFragment
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.portfolio.hor.HorPortfolioFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import java.time.Duration

/** The way from the trade room's left panel (its Portfolio) to a position's details and its isolated TP/SL dialog, and the Compose helpers of their tests. */
object TpslDialogPath {

    /** A [side] marginal-forex order of [count] at leverage 100 on the stand-in's practice balance (pending at [stopPrice] if given). */
    fun ServerState.placeMarginOrder(side: String, count: Double = 100_000.0, stopPrice: Double? = null) {
        placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", side)
            addProperty("count", count)
            addProperty("leverage", "100")
            stopPrice?.let { addProperty("stop_price", it) }
        })
    }

    /** The trade room's left panel once it shows its sections, its section titled [title] tapped: the panel. */
    fun openSection(trade: TradeFragment, title: String): LeftPanelFragment {
        fun panel() = trade.childFragmentManager.findFragmentByTag(LeftPanelFragment.TAG) as LeftPanelFragment?
        fun row() = panel()?.view?.findViewById<ViewGroup>(R.id.leftPanelItems)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.leftPanelItemTitle)?.text?.toString() == title }
        idle(15_000, "the section $title") { row() != null }
        row()!!.performClick()
        return panel()!!
    }

    /** The one deal row the portfolio that [panel]'s Portfolio section shows lists on its section's page, once it lists exactly one. */
    fun theOnlyRow(panel: LeftPanelFragment): View? {
        val portfolio = panel.childFragmentManager.findFragmentByTag(HorPortfolioFragment.TAG)?.view ?: return null
        layout(portfolio)
        fun rows(v: View): List<View> = when (v) {
            is RecyclerView -> v.children.filter { it.isClickable }.toList()
            is ViewGroup -> v.children.flatMap { rows(it) }.toList()
            else -> emptyList()
        }
        return rows(portfolio).singleOrNull()
    }

    /** The trade room [room] set up, its left panel's Portfolio opened (on its Margin section if [margin]), its one row tapped: the panel, which holds the details. */
    fun openTheOnlyPosition(room: ActivityController<TradeRoomActivity>, margin: Boolean = false): LeftPanelFragment {
        val trade = room.setup().get().supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment
        // the portfolio opens on the section that has deals once the open positions are known (its badge shows)
        if (!margin) idle(15_000, "the portfolio badge") { trade.view?.findViewById<View>(R.id.leftPanelItemBadge)?.visibility == View.VISIBLE }
        val panel = openSection(trade, "Portfolio")
        if (margin) {
            fun tab() = panel.childFragmentManager.findFragmentByTag(HorPortfolioFragment.TAG)?.view?.findViewById<View>(R.id.marginTab)
            idle(15_000, "the Margin section") { tab()?.visibility == View.VISIBLE }
            tab()!!.performClick()
        }
        idle(15_000, "the deal's row") { theOnlyRow(panel) != null }
        theOnlyRow(panel)!!.performClick()
        return panel
    }

    /** [openTheOnlyPosition], then the details' settings page, whose stop loss row (once the rows' repeat-click pause has passed) opens the TP/SL dialog: its view. */
    fun openTpslDialog(room: ActivityController<TradeRoomActivity>): () -> View? {
        val panel = openTheOnlyPosition(room)
        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000, "the details") { details()?.let { layout(it); it.findViewById<ViewPager>(R.id.viewPager) } != null }
        details()!!.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle(15_000, "the stop loss row") { layout(details()!!); details()!!.findViewById<TextView>(R.id.stopLossValue) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        details()!!.requireViewById<View>(R.id.stopLossContainer).performClick()
        return { room.get().supportFragmentManager.fragments.firstOrNull { it is IsolatedTpslDialog }?.view }
    }

    /** Every semantics node of the Compose screen under [view]. */
    fun nodes(view: View?): List<SemanticsNode> {
        fun root(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        val top = view?.let(::root)?.semanticsOwner?.rootSemanticsNode ?: return emptyList()
        return buildList { fun walk(n: SemanticsNode) { add(n); n.children.forEach(::walk) }; walk(top) }
    }

    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Taps the first enabled node under [view] showing [text], once there is one. */
    fun tap(view: () -> View?, text: String) = idle(15_000, text) {
        nodes(view()).firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config }
            ?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
    }

    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 4000)
    }
}
