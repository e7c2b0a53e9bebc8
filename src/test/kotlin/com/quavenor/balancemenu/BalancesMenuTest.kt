package com.quavenor.balancemenu

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.StandInSession
import com.quavenor.start.WelcomeSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * Signed in through the welcome form, as a user starts: the trade room's Balance button opens the
 * balances menu with the server's real and practice balances; picking a row selects that balance
 * and shows its own buttons, Reload of the full practice balance is refused, and Deposit opens the
 * deposit flow.
 */
@RunWith(RobolectricTestRunner::class)
class BalancesMenuTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun close() {
        started.forEach { it.pause().stop().destroy() }
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun balanceButtonOpensTheMenuWherePracticeIsPicked() {
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        val practice = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)
        WelcomeSignIn.install(app, server)
        val activity = WelcomeSignIn.openTradeRoom(app, started)
        WelcomeSignIn.signIn(activity)
        DepositFlowHost.idle(30_000, "the deal panel") { activity.findViewById<View?>(R.id.btnCall)?.isShown == true }

        val button = activity.requireViewById<View>(R.id.tradeBalanceButton)
        button.performClick()
        DepositFlowHost.idle(45_000, "the balances") { amountOf(activity, "practiceBalance") != null && amountOf(activity, "realBalance") != null }
        val menu = menuView(activity)!!
        assertTrue(button.isSelected)
        assertEquals("0", amountOf(activity, "realBalance")?.filter { it.isDigit() || it == ',' || it == '.' })
        assertEquals("10,000", amountOf(activity, "practiceBalance")?.filter { it.isDigit() || it == ',' || it == '.' })

        // picking the real row, then the practice row, selects each in turn and shows that row's own buttons only
        tap(row(menu, "realBalance"))
        DepositFlowHost.idle(what = "the real selection") { BalanceMediator.getSelectedBalanceId() == real.id }
        assertButtons(menu, real = listOf("Deposit", "Withdraw"), practice = emptyList())
        tap(row(menu, "practiceBalance"))
        DepositFlowHost.idle(what = "the practice selection") { BalanceMediator.getSelectedBalanceId() == practice.id }
        DepositFlowHost.idle(what = "the practice mark") { row(menu, "practiceBalance").requireViewById<View>(R.id.selected).visibility == View.VISIBLE }
        assertButtons(menu, real = emptyList(), practice = listOf("Reload"))

        // a full practice balance needs no reload: the tap is refused before the server is asked
        val reload = row(menu, "practiceBalance").requireViewById<View>(R.id.refresh)
        tap(reload)
        DepositFlowHost.idle(what = "the refused reload") { reload.isEnabled }
        DepositFlowHost.idle(millis = 1_000)
        assertEquals(0, practiceResets())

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

    /** The Deposit, Withdraw and Reload buttons that each row shows, once the selection's transition has settled. */
    private fun assertButtons(menu: View, real: List<String>, practice: List<String>) {
        DepositFlowHost.idle { buttonsOn(menu, "realBalance") == real && buttonsOn(menu, "practiceBalance") == practice }
        assertEquals(real, buttonsOn(menu, "realBalance"))
        assertEquals(practice, buttonsOn(menu, "practiceBalance"))
    }

    private fun buttonsOn(menu: View, description: String): List<String> {
        val row = row(menu, description)
        return listOf(R.id.deposit to "Deposit", R.id.withdraw to "Withdraw", R.id.refresh to "Reload")
            .filter { row.requireViewById<View>(it.first).isShown }.map { it.second }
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
