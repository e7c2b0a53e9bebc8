/*
 * Calls the payout requests without any UI: WithdrawPayoutCashboxRequestsImpl over
 * WithdrawRequestsImpl, blocking on each Rx result. The SignedInSession rule signs in against the
 * StandInServer built on the test's own ServerState. The server's real balance is read from that
 * state, so the effect of each call shows there directly. The order is: read the cashbox, create a
 * payout, list the history, cancel it, and list again.
 */
package com.quavenor.withdrawal

import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus
import com.quavenor.start.SignedInSession
import com.quavenor.withdrawal.data.WithdrawPayoutCashboxRequestsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The withdrawal cashier's commands on the server stand-in: a payout is made, listed and cancelled. */
@RunWith(RobolectricTestRunner::class)
class PayoutRequestsTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun payoutIsCreatedListedAndCancelled() {
        // The balance object is held by the server state, so setting it here and reading it later
        // reflect what the server did.
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        real.amount = 100.0
        val requests = WithdrawPayoutCashboxRequestsImpl(WithdrawRequestsImpl)

        val cashbox = requests.getPayoutCashbox().blockingGet()
        assertEquals(100.0, cashbox.balance.amount, 0.0)
        val method = cashbox.methods.single()

        // A mutable map, because createPayout writes payout_method_id into it, which the assertion
        // below checks.
        val params = hashMapOf<String, Any?>("amount" to 30.0, "card_number" to "4111111111111111")
        val created = requests.createPayout(method, params).blockingGet()
        assertTrue(created.isSuccess)
        assertEquals(method.id, params["payout_method_id"])
        // Creating the payout takes it off the balance: 100 − 30 = 70.
        assertEquals(70.0, real.amount, 0.0)

        @Suppress("UNCHECKED_CAST")
        val history = requests.payoutHistoryV3(0, 50).blockingGet() as List<WithdrawPayout>
        assertEquals(listOf(created.id), history.map { it.id })
        assertEquals(WithdrawalPayoutStatus.IN_PROGRESS, history.single().status)
        assertTrue(history.single().isCancelable)

        // Cancelling returns a Completable, and blockingAwait waits until it finishes.
        requests.cancelPayout(created.id).blockingAwait()
        // The cancelled 30 goes back: 70 + 30 = 100.
        assertEquals(100.0, real.amount, 0.0)
        @Suppress("UNCHECKED_CAST")
        val after = requests.payoutHistoryV3(0, 50).blockingGet() as List<WithdrawPayout>
        assertEquals(WithdrawalPayoutStatus.CANCELLED, after.single().status)
    }
}
