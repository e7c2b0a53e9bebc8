package com.quavenor.deposit.pay

import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.deposit.DepositParams
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.DepositSelectionViewModel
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
import java.math.BigDecimal

/** Paying in the deposit flow: the stand-in's cashier makes an invoice (the invoice step opens), refuses an amount out of its limits (the field's error) or a method it lacks (the failure screen shows its message). */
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
