package com.quavenor.menu.funds

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.menu.di.MenuComponent
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import com.quavenor.withdrawal.common.WithdrawActivity
import menuitems.MenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import quavenor.operationhistory.OperationHistoryFragment
import quavenor.operationhistory.filter.OperationHistoryFilterFragment
import standin.server.StandInServer
import standin.server.ServerState
import java.math.BigDecimal

/**
 * The side menu's Operations history opens the funds screen: the real balance's row (Deposit,
 * Withdraw) and the history of the account's deposits and withdrawals from the server, a page of 100
 * at a time; its filter narrows the history to the operation kinds picked.
 */
@RunWith(RobolectricTestRunner::class)
class FundsFromMenuTest {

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
    fun operationsShowsTheHistoryPageByPageAndWithdrawOpensTheWithdrawal() {
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("80")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)
        // more than a page (100) of operations
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        repeat(101) { state.adjust(real, 1.0, "deposit") }
        state.adjust(real, -5.0, "withdrawal")

        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        DepositFlowHost.idle { activity.findViewById<View?>(R.id.leftMenuList) != null }
        MenuComponent.get(activity).component().leftMenuViewModel(activity).onMenuItemClick(MenuItem("Operations"))

        // the balance row, the title and the first page
        DepositFlowHost.idle { activity.findViewById<RecyclerView?>(R.id.items)?.adapter?.itemCount == 102 }
        val history = activity.supportFragmentManager.fragments.filterIsInstance<OperationHistoryFragment>().single()
        val screen = history.childFragmentManager.fragments.filterIsInstance<FundsFragment>().single().requireView()
        val items = screen.requireViewById<RecyclerView>(R.id.items)
        assertEquals(102, items.adapter!!.itemCount)
        assertNotNull(find(screen, "Real balance"))
        // the balance row's Deposit, then the newest operations (deposits)
        assertNotNull(find(screen, "Deposit", 2))
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.placeholder).visibility)

        screen.requireViewById<View>(R.id.withdrawContainer).performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // scrolled to its end, the list asks for the rest (the 80 paid first is the oldest)
        items.scrollToPosition(101)
        DepositFlowHost.idle { items.adapter!!.itemCount == 105 }
        assertEquals(105, items.adapter!!.itemCount)

        // the filter: withdrawals picked and applied, the list holds the one withdrawal
        screen.requireViewById<View>(R.id.btnFilter).performClick()
        DepositFlowHost.idle { activity.findViewById<RecyclerView?>(R.id.filterList)?.adapter?.itemCount == 14 }
        val kinds = activity.requireViewById<RecyclerView>(R.id.filterList)
        (find(kinds, "Withdrawal")!!.parent as View).performClick()
        DepositFlowHost.idle { (find(kinds, "Withdrawal")?.parent as ViewGroup?)?.findViewById<CheckBox>(R.id.checker)?.isChecked == true }
        activity.requireViewById<View>(R.id.filterApply).performClick()
        // back on the funds screen (its view made again)
        fun shown() = history.childFragmentManager.fragments.filterIsInstance<FundsFragment>().single().view
        DepositFlowHost.idle { history.childFragmentManager.fragments.none { it is OperationHistoryFilterFragment } &&
            shown()?.findViewById<RecyclerView>(R.id.items)?.adapter?.itemCount == 3 }
        assertEquals(3, shown()!!.requireViewById<RecyclerView>(R.id.items).adapter!!.itemCount)
        assertNotNull(find(shown()!!, activity.getString(R.string.operation_withdrawal)))

        // the title bar's back icon closes the screen
        shown()!!.requireViewById<View>(R.id.btnBack).performClick()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.none { it is OperationHistoryFragment } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is OperationHistoryFragment })
    }

    /** The [nth] shown text view reading [text]. */
    private fun find(view: View, text: String, nth: Int = 1): View? = all(view, text).getOrNull(nth - 1)

    private fun all(view: View, text: String): List<View> = when {
        view is TextView && view.text.toString() == text && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), text) }
        else -> emptyList()
    }
}
