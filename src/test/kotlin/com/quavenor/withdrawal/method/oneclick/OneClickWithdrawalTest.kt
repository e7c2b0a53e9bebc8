/*
 * Pays a deposit of 80 through the cashbox requests and completes it on the server. The card it
 * used then shows up as a one-click destination in the payout cashbox and on the withdrawal
 * screen. The tests open that card's form, type an amount and press WITHDRAW. The demo user's real
 * balance on the server state confirms whether money was taken.
 */
package com.quavenor.withdrawal.method.oneclick

import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.start.SignedInSession
import com.quavenor.start.WithdrawalHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal

/** The card a deposit was paid with, offered in the withdrawal's list: its one-click form pays out to it. */
@RunWith(RobolectricTestRunner::class)
class OneClickWithdrawalTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private val real get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)

    @Test
    fun theDepositsCardTakesAOneClickPayout() {
        // Takes the first emission of the cashbox stream and pays with its first method and first
        // currency.
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("80")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        // Completing the deposit on the server is what makes its card available for payouts.
        server.commands.deposits.complete(invoice)
        val cashbox = com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl(com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl)
            .getPayoutCashbox().timeout(20, java.util.concurrent.TimeUnit.SECONDS).blockingGet()
        assertEquals(listOf(invoice), cashbox.oneClicks.map { it.id })

        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Card of deposit #$invoice")
        WithdrawalHost.click(screen, "Card of deposit #$invoice")
        WithdrawalHost.waitFor(screen, "How to withdraw all funds")

        WithdrawalHost.type(screen, "amount", "30")
        // more decimals than the destination takes are not typed in
        WithdrawalHost.type(screen, "amount", "30.125")
        WithdrawalHost.waitFor(screen, "30")
        assertEquals("30", WithdrawalHost.tagged(screen, "amount").config[androidx.compose.ui.semantics.SemanticsProperties.EditableText].text)

        // Opens the help on withdrawing all funds and waits for its text before withdrawing.
        WithdrawalHost.click(screen, "How to withdraw all funds")
        WithdrawalHost.waitFor(screen, "whole available balance")
        WithdrawalHost.click(screen, "WITHDRAW")
        WithdrawalHost.waitFor(screen, "withdrawal requested")
        // The completed deposit put 80 on the balance, and 80 − 30 = 50.
        assertEquals(50.0, real.amount, 1e-9)
        assertTrue(WithdrawalHost.texts(screen).toString(), WithdrawalHost.texts(screen).any { it.contains("30.00") })
    }

    @Test
    fun withdrawWithNoAmountTypedRequestsNothing() {
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("80")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)

        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Card of deposit #$invoice")
        WithdrawalHost.click(screen, "Card of deposit #$invoice")
        WithdrawalHost.waitFor(screen, "How to withdraw all funds")

        val before = real.amount
        WithdrawalHost.click(screen, "WITHDRAW")
        // The form is still on screen after the click, and the balance has not changed.
        WithdrawalHost.waitFor(screen, "How to withdraw all funds")
        assertEquals(before, real.amount, 1e-9)
    }
}
