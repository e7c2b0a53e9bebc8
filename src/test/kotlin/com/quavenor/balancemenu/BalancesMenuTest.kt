package com.quavenor.balancemenu

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * The trade room's balance panel opens the balances menu with the server's real and practice
 * balances; picking the practice row selects that balance, Reload resets it on the server unless
 * it is full, and Deposit opens the deposit flow.
 */
@RunWith(RobolectricTestRunner::class)
class BalancesMenuTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun balancePanelOpensTheMenuWherePracticeIsPicked() {
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        val practice = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)
        BalanceMediator.setSelectedBalanceId(real.id).blockingAwait()
        state.adjust(practice, -2500.0, "trade")

        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        val button = activity.requireViewById<View>(R.id.tradeBalanceButton)
        button.performClick()
        DepositFlowHost.idle(what = "the balances") { amountOf(activity, "practiceBalance") != null }
        val menu = menuView(activity)!!
        assertTrue(button.isSelected)
        assertEquals("7,500", amountOf(activity, "practiceBalance")?.filter { it.isDigit() || it == ',' || it == '.' })
        assertEquals(View.VISIBLE, row(menu, "realBalance").requireViewById<View>(R.id.selected).visibility)

        // picking the practice row selects the practice balance
        tap(row(menu, "practiceBalance"))
        DepositFlowHost.idle(what = "the practice selection") { BalanceMediator.getSelectedBalanceId() == practice.id }
        DepositFlowHost.idle { row(menu, "practiceBalance").requireViewById<View>(R.id.selected).visibility == View.VISIBLE }
        assertEquals(practice.id, BalanceMediator.getSelectedBalanceId())
        assertEquals(View.VISIBLE, row(menu, "practiceBalance").requireViewById<View>(R.id.selected).visibility)

        // Reload brings the practice balance back to the full amount on the server
        val reload = row(menu, "practiceBalance").requireViewById<View>(R.id.refresh)
        tap(reload)
        DepositFlowHost.idle(what = "the practice reload") { practiceResets() == 1 && reload.isEnabled }
        assertEquals(10_000.0, practice.amount, 0.0)
        DepositFlowHost.idle(what = "the reloaded amount") { amountOf(activity, "practiceBalance")?.filter { it.isDigit() } == "10000" }

        // a full practice balance needs no reload: the tap is refused before the server is asked
        tap(reload)
        DepositFlowHost.idle(what = "the refused reload") { reload.isEnabled }
        DepositFlowHost.idle(millis = 1_000)
        assertEquals(1, practiceResets())

        // Deposit, on the real row, opens the deposit flow
        tap(row(menu, "realBalance"))
        DepositFlowHost.idle(what = "the real selection") { BalanceMediator.getSelectedBalanceId() == real.id }
        val deposit = row(menu, "realBalance").requireViewById<View>(R.id.deposit)
        DepositFlowHost.idle(what = "the deposit button") { deposit.isShown }
        tap(deposit)
        DepositFlowHost.idle(what = "the deposit flow") { DepositFlowHost.navigator(activity)?.view != null }
    }

    /** A user's tap, some time after the last one (the menu drops taps within half a second of each other). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(view.isShown)
        view.performClick()
    }

    private fun practiceResets() = synchronized(state) { state.transactions.count { it.get("type").asString == "practice_reset" } }

    private fun menuView(activity: TradeRoomActivity): View? =
        activity.supportFragmentManager.fragments.filterIsInstance<BalancesMenuFragment>().firstOrNull()?.view

    private fun row(menu: View, description: String): View {
        val rows = ArrayList<View>()
        menu.findViewsWithText(rows, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return rows.single()
    }

    private fun amountOf(activity: TradeRoomActivity, description: String): String? {
        val menu = menuView(activity) ?: return null
        val rows = ArrayList<View>()
        menu.findViewsWithText(rows, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        val row = rows.singleOrNull() ?: return null
        if (!row.isShown) return null
        return row.requireViewById<TextView>(R.id.amount).text.toString().ifEmpty { null }
    }
}
