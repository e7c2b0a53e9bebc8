package com.quavenor.deposit.pay

import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.deposit.DepositParams
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.failure.DepositFailureFragment
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.math.BigDecimal

/** Paying in the deposit flow: the stand-in's cashier refuses a currency (its message, and the verification call, on the amount step), makes an invoice (the invoice step opens), refuses an amount out of its limits (the field's error) or a method it lacks (the failure screen shows its message). */
@RunWith(RobolectricTestRunner::class)
class DepositPayTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun payOpensTheInvoiceOrTheFailureScreen() {
        val activity = DepositFlowHost.open()
        val navigator = { DepositFlowHost.navigator(activity) }
        val selection = { DepositSelectionViewModel.create(navigator()!!) }
        val step = Fragment()
        navigator()!!.childFragmentManager.commitNow { add(step, "step") }
        val state = selection().depositStateProcessor.processor.value!!
        val card = state.paymentMethods()!!.first()
        val currency = state.cashbox.counting.currencies.first()
        val pay = DepositPayViewModel.get(step)

        // a general error shows the cashier's text on the amount step, with a call to verify while the cashier's steps are not passed
        val amountError = navigator()!!.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)!!.requireView()
            .findViewById<TextView>(R.id.amountError)!!
        server.state.kycSteps[ServerState.DEMO_USER_ID to "billing_cashbox"] = mutableListOf(obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true))
        pay.pay(DepositParams(card, currency.copy(name = "EUR"), BigDecimal("50")), emptyMap(), null)
        idle { amountError.text.startsWith("Deposits in EUR") }
        assertEquals("Deposits in EUR are not accepted\n" + activity.getString(R.string.left_menu_verify_kyc), amountError.text.toString())

        pay.pay(DepositParams(card, currency, BigDecimal("50")), emptyMap(), null)
        idle { selection().arguments.value != null }
        assertTrue(selection().arguments.value!!.id > 0)
        idle { navigator()!!.childFragmentManager.findFragmentByTag(InvoiceFragment.TAG) != null }

        pay.pay(DepositParams(card, currency, BigDecimal("5")), emptyMap(), null)
        idle { selection().failedFields.value != null }
        assertEquals(setOf("amount"), selection().failedFields.value!!.keys)

        pay.pay(DepositParams(card.copy(id = 99), currency, BigDecimal("50")), emptyMap(), null)
        val failure = { navigator()?.childFragmentManager?.fragments?.firstOrNull { it is DepositFailureFragment }?.view }
        idle { ((failure()?.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView?)?.childCount ?: 0) > 0 }
        val list = failure()!!.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView
        assertEquals("The payment method is not available", (list.getChildAt(0) as TextView).text.toString())
    }
}
