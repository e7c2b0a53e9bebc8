/*
 * Builds WithdrawalStatusViewModel for one invoice per status and clicks its buttons. A recording
 * WithdrawalRouter logs the route each click takes, so the list of calls shows which buttons lead
 * where and in what order.
 */
package com.quavenor.withdrawal.statuses

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status
import com.quavenor.withdrawal.presentation.WithdrawalRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The status screen's branches the stand-in can't bring (its payouts are in progress or failed):
 * done and cancelled lead to trading and history, pending verification only to confirming the details.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalStatusBranchesTest {

    /**
     * Click order for the whole test, checked once at the end.
     */
    private val calls = mutableListOf<String>()
    /**
     * Only the four routes that this test checks record a call. The other routes do nothing.
     */
    private val router = object : WithdrawalRouter {
        override fun showError(message: String) {}
        override fun openInvoice(invoice: WithdrawalInvoice) {}
        override fun back() {}
        override fun close() {}
        override fun openPayoutsInProgress() {}
        override fun openWithdrawalHistory() { calls += "history" }
        override fun openTrade() { calls += "trade" }
        override fun contactSupport() { calls += "support" }
        override fun confirmPaymentDetails(verificationId: Long?) { calls += "confirm $verificationId" }
    }

    /**
     * Every invoice carries verificationId 7, which the confirm route should pass on.
     */
    private fun data(status: Status) =
        WithdrawalStatusViewModel(WithdrawalInvoice(amount = 30.0, currency = "USD", status = status, verificationId = 7), router).data

    /**
     * Fails with a cast error if a text is not a string resource.
     */
    private fun ButtonText.res() = (this as ButtonText.Resource).resId

    @Test
    fun eachStatusHasItsTitleAndButtons() {
        data(Status.SUCCESS).let {
            assertEquals(R.string.title_withdrawal_success, it.title.res())
            // Success: primary goes to trade and secondary to history.
            it.primaryButton.onClick(); it.secondaryButton!!.onClick()
        }
        data(Status.CANCELLED).let {
            assertEquals(R.string.title_withdrawal_failed_n1, it.title.res())
            assertEquals(R.string.message_withdrawal_was_cancelled, it.message!!.res())
            // Cancelled: primary goes to trade.
            it.primaryButton.onClick()
        }
        data(Status.PENDING_VERIFICATION).let {
            assertEquals(R.string.title_confirm_payment_details, it.title.res())
            assertNull(it.secondaryButton)
            // Pending verification has no secondary button, and its primary confirms the details
            // with id 7.
            it.primaryButton.onClick()
        }
        // An unknown status leads to support.
        data(Status.UNKNOWN).primaryButton.onClick()
        assertEquals(listOf("trade", "history", "trade", "confirm 7", "support"), calls)
    }
}
