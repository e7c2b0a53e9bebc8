package com.quavenor.start

import amountcalculator.AmountCalculatorComponentHolder
import android.os.Looper
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.InvoicesRepository
import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.core.microservices.kyc.KycRequests
import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.deposit.DepositParams
import com.quavenor.keyboard.BalanceDealFirstDepositUseCaseImpl
import ge.InvoiceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.math.BigDecimal
import java.util.concurrent.CountDownLatch

/** Events the stand-in sends when its own state changes, as the app's code takes them in. */
@RunWith(RobolectricTestRunner::class)
class StandInEventsTest {

    // the calculator's balance-deal amount on: the first-deposit wait is there for it
    private val state = ServerState().apply { features["balance-deal-amount"] = "enabled" }
    private val server = StandInServer(state).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val user = ServerState.DEMO_USER_ID

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun theCashiersPaidInvoiceIsTheFirstDepositTheCalculatorSees() {
        // the calculator's invoice stream as the first-deposit use case reads it (a fresh one: the shared supplier is per sign-in)
        InvoicesRepository.hasInvoicesSupplier = null
        // the calculator's first-deposit wait, asking for the invoices before the payment
        val useCase = BalanceDealFirstDepositUseCaseImpl(CoreServices.features(), BalanceMediator, AmountCalculatorComponentHolder.get(app).prefs, InvoiceRepository())
        val asking = CountDownLatch(1)
        val firstDeposit = CoroutineScope(Dispatchers.IO).async { asking.countDown(); useCase() }
        asking.await()
        val hasInvoices = InvoiceRepository().invoiceFlow().test()
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("50")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        // a pending invoice is no deposit yet
        await { hasInvoices.valueCount() == 1 && server.sessions.any { "deposit-completed" in it.subscribedEvents } }
        server.commands.deposits.complete(invoice)

        await { hasInvoices.valueCount() == 2 }
        assertEquals(listOf(false, true), hasInvoices.values())
        assertEquals(50.0, state.balanceOf(user, ServerState.TYPE_REAL).amount, 1e-9)
        // it ends true once the selected balance is the real one holding the money
        BalanceMediator.setSelectedBalanceId(state.balanceOf(user, ServerState.TYPE_REAL).id).blockingAwait()
        await { shadowOf(Looper.getMainLooper()).idle(); firstDeposit.isCompleted }
        assertTrue(runBlocking { firstDeposit.await() })
        hasInvoices.dispose()
    }

    @Test
    fun aNewContextWithStepsLeftMakesTheVerificationImportant() {
        state.kycSteps[user to "billing_cashbox"] = mutableListOf(obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true))
        val repository = KycRepository(KycRequests.Impl)
        val data = repository.observeVerificationInitData().test()
        await { data.valueCount() == 1 && server.sessions.any { "verification-level-changed" in it.subscribedEvents } }
        assertEquals(VerificationState.UNKNOWN, data.values()[0].verificationState)

        // the deposit's cashbox check asks for the steps of its context
        repository.observeCashboxPassed().blockingFirst()
        await { data.valueCount() == 2 }
        assertEquals(VerificationState.IMPORTANT, data.values()[1].verificationState)
        data.dispose()
    }

    private fun await(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!until()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
