package com.quavenor.balancemenu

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
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room's balance panel opens the balances menu with the server's real and practice
 * balances; picking the practice row selects that balance.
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
        row(menu, "practiceBalance").performClick()
        DepositFlowHost.idle(what = "the practice selection") { BalanceMediator.getSelectedBalanceId() == practice.id }
        DepositFlowHost.idle { row(menu, "practiceBalance").requireViewById<View>(R.id.selected).visibility == View.VISIBLE }
        assertEquals(practice.id, BalanceMediator.getSelectedBalanceId())
        assertEquals(View.VISIBLE, row(menu, "practiceBalance").requireViewById<View>(R.id.selected).visibility)
    }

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
