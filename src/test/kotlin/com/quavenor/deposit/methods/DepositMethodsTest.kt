/*
 * Runs the deposit flow's methods list against a ServerState the test holds, so balances can be
 * changed directly. The first test reads the rows and picks the card method. It checks that the
 * amount step opens and that the selection is saved in DepositSelectionViewModel, then pops back
 * and checks that the row is selected. The second test creates a payout of 30 from a balance of
 * 100 before the flow opens, cancels it from the list, and expects the balance to read 100 again.
 */
package com.quavenor.deposit.methods

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.methods.MethodsDarkFragment
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The deposit flow opens at its methods list: the cashier's method with its limits under its tag; picking it selects it and opens the amount step, and back returns to the list with that row selected; a payout in progress is listed and cancelled there. */
@RunWith(RobolectricTestRunner::class)
class DepositMethodsTest {

    /**
     * Kept as a field so a test can reach balances directly, as the payout test does with the real
     * balance.
     */
    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun methodsListOpensTheAmountStepForThePickedMethod() {
        val activity = DepositFlowHost.openMethods()
        val navigator = DepositFlowHost.navigator(activity)!!
        val list = navigator.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)!!.requireView().findViewById<LinearLayout>(R.id.methods)!!
        // Two children: a header row and the single method row.
        assertEquals(2, list.childCount)
        // The header's text is the "other" string.
        assertEquals(activity.getString(R.string.other), (list.getChildAt(0) as TextView).text.toString())
        val row = list.getChildAt(1)
        assertEquals("Bank card", row.findViewById<TextView>(R.id.methodName)!!.text.toString())
        // Limits of 10 to 100000 in USD, joined by an en dash.
        assertEquals("10 – 100000 USD", row.findViewById<TextView>(R.id.methodDescription)!!.text.toString())

        row.performClick()
        idle { navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view != null }
        assertNotNull(navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view)
        // Reads the selected method from the view model's saved state under STATE_SELECTED_METHOD;
        // its unique id is expected to be "pay_method-1".
        val selected = DepositSelectionViewModel.create(navigator).savedState.get<CashboxItem>(DepositSelectionViewModel.STATE_SELECTED_METHOD)
        assertEquals("pay_method-1", selected!!.uniqueId)

        // The pop runs asynchronously; the idle below waits until the amount step's tag is gone.
        navigator.childFragmentManager.popBackStack()
        idle { navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG) == null }
        val back = navigator.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)!!.requireView().findViewById<LinearLayout>(R.id.methods)!!
        // The rows are waited for again after returning, until both are back.
        idle { back.childCount == 2 }
        // The picked row keeps its selected state.
        assertTrue(back.getChildAt(1).isSelected)
    }

    @Test
    fun payoutInProgressIsCancelledFromTheList() {
        // The demo user's real balance object; setting its amount changes the server's balance
        // directly.
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        // A balance of 100 is large enough for the payout of 30.
        real.amount = 100.0
        val requests = WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl)
        // Uses the app's withdrawal requests against the server: fetches the payout cashbox, takes
        // its only method and creates a payout of 30, with blockingGet waiting for each answer.
        requests.createPayout(requests.getPayoutCashbox().blockingGet().methods.single(), hashMapOf("amount" to 30.0)).blockingGet()

        val activity = DepositFlowHost.openMethods()
        val list = DepositFlowHost.navigator(activity)!!.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)!!.requireView().findViewById<LinearLayout>(R.id.methods)!!
        // Four rows: the withdrawals header, the pending payout, then the deposit header and
        // method row.
        idle { list.childCount == 4 }
        assertEquals(activity.getString(R.string.withdrawals_literally), (list.getChildAt(0) as TextView).text.toString())
        // The payout row shows its amount, 30 USD.
        assertEquals("30 USD", list.getChildAt(1).findViewById<TextView>(R.id.methodDescription)!!.text.toString())

        list.getChildAt(1).findViewById<Button>(R.id.cancelWithdrawal)!!.performClick()
        // After the cancel only the deposit header and method row remain.
        idle { list.childCount == 2 }
        assertEquals(2, list.childCount)
        // The real balance reads 100 again after the cancel.
        assertEquals(100.0, real.amount, 0.0)
    }
}
