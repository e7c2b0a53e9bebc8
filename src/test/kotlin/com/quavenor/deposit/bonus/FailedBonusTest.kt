package com.quavenor.deposit.bonus

import android.view.View
import com.quavenor.R
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.deposit.dark.bonus.failed.FailedBonusFragment
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.DepositFlowHost.navigator
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal

/** The failed-bonus screen in the deposit flow: Continue deposit goes on to the payment's invoice without the bonus. */
@RunWith(RobolectricTestRunner::class)
class FailedBonusTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun continueDepositOpensTheInvoice() {
        val activity = DepositFlowHost.open()
        // blockingFirst takes the first cashbox emission.
        val counting = CashboxStreams.observe().blockingFirst().counting
        // 20 is built as a BigDecimal from a string so the amount is exact.
        val params = DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20"))
        // The empty map sends no extra params with the payment.
        val response = CashBoxRequests.pay(params, emptyMap()).blockingGet()

        navigator(activity)!!.open(FailedBonusFragment.navEntry(response, params))
        // Looks the navigator up again on every call; when navigator(activity) is null the list is
        // empty.
        val children = { navigator(activity)?.childFragmentManager?.fragments.orEmpty() }
        idle { children().any { it is FailedBonusFragment && it.view != null } }
        children().first { it is FailedBonusFragment }.requireView().findViewById<View>(R.id.continueDeposit)!!.performClick()
        idle { children().any { it is InvoiceFragment } }
        assertNotNull(children().firstOrNull { it is InvoiceFragment })
    }
}
