package com.quavenor.withdrawal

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

/** The side menu's withdraw item: methods list → the card form → Withdraw → the request's status → the history (Cancel); the form's limits. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalFlowTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private val real get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)

    @Test
    fun cardPayoutIsRequestedAndListed() {
        real.amount = 100.0
        val screen = WithdrawalHost.open()
        WithdrawalHost.waitFor(screen, "Bank card")
        assertTrue(WithdrawalHost.texts(screen).toString(), WithdrawalHost.texts(screen).any { it.contains("100.00") })

        WithdrawalHost.requestCardPayout(screen, "30")
        assertEquals(70.0, real.amount, 0.0)

        WithdrawalHost.click(screen, "Withdrawal history")
        WithdrawalHost.waitFor(screen, "In progress")
        val texts = WithdrawalHost.texts(screen)
        assertTrue(texts.toString(), texts.any { it.contains("-") && it.contains("30.00") })

        // the row's Cancel cancels the payout (cancel-payout): the money is back and the row reads Cancelled
        WithdrawalHost.click(screen, "Cancel")
        WithdrawalHost.waitFor(screen, "Cancelled")
        assertEquals(100.0, real.amount, 0.0)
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
        WithdrawalHost.waitFor(screen, "Withdraw 1")
        assertTrue(WithdrawalHost.tagged(screen, "withdraw").config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled))
        WithdrawalHost.type(screen, "field_amount", "2")
        WithdrawalHost.waitFor(screen, "Withdraw 2")
        assertTrue(!WithdrawalHost.tagged(screen, "withdraw").config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled))
    }
}
