package com.quavenor.withdrawal.presentation

import com.quavenor.core.microservices.withdraw.WithdrawalInvoice

/** Where the withdrawal screens go: the steps inside the withdrawal screen and the app around it. */
interface WithdrawalRouter {
    /** Shows a failed command's message. */
    fun showError(message: String)

    /** The status of a payout request. */
    fun openInvoice(invoice: WithdrawalInvoice)

    /** One step back (the first step closes the screen). */
    fun back()

    /** Closes the withdrawal screen. */
    fun close()

    /** The payouts still in progress (the history). */
    fun openPayoutsInProgress()

    fun openWithdrawalHistory()

    /** Leaves the withdrawal for the trade room. */
    fun openTrade()

    fun contactSupport()

    /** The verification a payout waits for. */
    fun confirmPaymentDetails(verificationId: Long?)
}
