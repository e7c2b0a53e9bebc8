/*
 * Walks the withdrawal screens through WithdrawalHost against the StandInServer under
 * SignedInSession: request a card payout, see it in the history and cancel it; open a payout older
 * than the history's first page; and keep Withdraw disabled below the form's minimum. The demo
 * user's real balance is set on the server state first and checked afterwards to confirm each
 * server-side effect.
 */
package com.quavenor.withdrawal

import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.start.SignedInSession
import com.quavenor.start.WithdrawalHost
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import com.quavenor.withdrawal.data.WithdrawalRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The side menu's withdraw item: methods list → the card form → Withdraw → the request's status → the history (Cancel); the form's limits. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalFlowTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * A getter, so every use reads the balance object from the state again.
     */
    private val real get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)

    @Test
    fun cardPayoutIsRequestedAndListed() {
        real.amount = 100.0
        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Bank card")
        // The methods list shows the balance as 100.00.
        assertTrue(WithdrawalHost.texts(screen).toString(), WithdrawalHost.texts(screen).any { it.contains("100.00") })

        WithdrawalHost.requestCardPayout(screen, "30")
        assertEquals(70.0, real.amount, 0.0)

        WithdrawalHost.click(screen, "Withdrawal history")
        WithdrawalHost.waitFor(screen, "In progress")
        val texts = WithdrawalHost.texts(screen)
        // The history row shows the amount as a minus 30.00.
        assertTrue(texts.toString(), texts.any { it.contains("-") && it.contains("30.00") })

        // the row's Cancel cancels the payout (cancel-payout): the money is back and the row reads Cancelled
        WithdrawalHost.click(screen, "Cancel")
        WithdrawalHost.waitFor(screen, "Cancelled")
        // The cancel refunds the 30: 70 + 30 = 100.
        assertEquals(100.0, real.amount, 0.0)
    }

    @Test
    fun aPayoutBeyondTheHistorysFirstPageOpensItsDetails() {
        real.amount = 200.0
        val requests = WithdrawalRequests(WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl))
        val method = requests.getPayoutCashbox().blockingGet().methods.single()
        // One payout of 3.0 and then HISTORY_PAGE payouts of 2.0. The 3.0 one is created first, so
        // it is the oldest and lies just past the first page of the history.
        val amounts = listOf(3.0) + List(WithdrawalRequests.HISTORY_PAGE) { 2.0 }
        // Creates the payouts in list order and keeps the first result, the oldest.
        val oldest = amounts.map { requests.createPayout(method, mapOf("amount" to it, "card_number" to "4111111111111111")).blockingGet() }.first()
        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Bank card")
        WithdrawalHost.click(screen, "Withdrawal history")
        // The 3.00 row appears only once the history has loaded beyond its first page.
        WithdrawalHost.waitFor(screen, "3.00")
        WithdrawalHost.click(screen, "3.00")
        // The details screen shows the payout as "#" followed by its id.
        WithdrawalHost.waitFor(screen, "#" + oldest.id)
        assertTrue(WithdrawalHost.texts(screen).toString(), WithdrawalHost.texts(screen).any { it.contains("#" + oldest.id) })
    }

    @Test
    fun withdrawStaysOffBelowTheMinimum() {
        real.amount = 50.0
        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Bank card")
        WithdrawalHost.click(screen, "Bank card")
        WithdrawalHost.waitFor(screen, "Card number")
        WithdrawalHost.type(screen, "field_card_number", "4111111111111111")
        WithdrawalHost.type(screen, "field_amount", "1")
        // Waiting for the button label "Withdraw 1" makes sure the form has taken the amount
        // before the enabled state is checked.
        WithdrawalHost.waitFor(screen, "Withdraw 1")
        // The withdraw node carries the Disabled semantics property for an amount of 1, and loses
        // it at 2.
        assertTrue(WithdrawalHost.tagged(screen, "withdraw").config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled))
        WithdrawalHost.type(screen, "field_amount", "2")
        WithdrawalHost.waitFor(screen, "Withdraw 2")
        assertTrue(!WithdrawalHost.tagged(screen, "withdraw").config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled))
    }
}
