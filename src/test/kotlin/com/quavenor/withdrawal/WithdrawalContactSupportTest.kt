/*
 * Drives the withdrawal screen through WithdrawalHost: a card payout is requested, then the
 * server's payout commands fail it with a reason. The test then waits for the failed status,
 * checks that the reason and the refund show, and follows Contact support until a
 * SupportRoomFragment is in the screen's fragment manager.
 */
package com.quavenor.withdrawal

import com.quavenor.chat.fragment.SupportRoomFragment
import com.quavenor.start.DepositFlowHost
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

/** A payout the processor refuses: its status shows the failure and the reason, the money is back, and Contact support opens the support chat. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalContactSupportTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun aFailedPayoutLeadsToTheSupportChat() {
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        real.amount = 100.0
        val screen = WithdrawalHost.open()
        // Requests a card payout of 30, which moves the balance to 70 before the failure.
        WithdrawalHost.requestCardPayout(screen, "30")

        val payouts = server.commands.payouts
        // Looks up the demo user's only payout on the server, reads its id from the returned JSON
        // and marks it failed with that reason.
        payouts.fail(ServerState.DEMO_USER_ID, payouts.of(ServerState.DEMO_USER_ID).single().get("id").asLong, "Declined by the card issuer")
        WithdrawalHost.waitFor(screen, "withdrawal failed")
        assertTrue(WithdrawalHost.texts(screen).toString(), WithdrawalHost.texts(screen).any { it.contains("Declined by the card issuer") })
        // The failure gives the 30 back, so the balance is 100 again.
        assertEquals(100.0, real.amount, 0.0)

        WithdrawalHost.click(screen, "Contact support")
        // Waits until the support chat fragment has been added, then asserts it is there.
        DepositFlowHost.idle { screen.supportFragmentManager.fragments.any { it is SupportRoomFragment } }
        assertTrue(screen.supportFragmentManager.fragments.any { it is SupportRoomFragment })
    }
}
