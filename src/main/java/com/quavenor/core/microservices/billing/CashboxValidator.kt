/*
 * Checks that a billing invoice state is consistent with its payment status, reporting each
 * mismatch through Assert. The checks live in the companion object, which itself implements the
 * interface, so callers run them as CashboxValidator.checkInvoiceState without an instance.
 */
package com.quavenor.core.microservices.billing

import com.quavenor.core.microservices.billing.response.deposit.InvoiceState
import com.quavenor.core.microservices.billing.response.failure.PaymentStatus
import com.quavenor.core.util.Assert
import extensions.toDebugString

interface CashboxValidator {

    companion object : CashboxValidator {

        fun checkInvoiceState(state: InvoiceState) {
            when (state.status) {
                PaymentStatus.FAILURE -> {
                    val failure = state.error
                    // The null case is only reported here; the let below skips the inner checks
                    // when error is null.
                    Assert.isTrue(failure != null,
                        "Cannot read error when received ${PaymentStatus.FAILURE.serverValue} status for invoice " +
                                "because error is null")
                    failure?.let {
                        // A failure may offer at most three alternative methods and must carry a
                        // non-empty message key.
                        Assert.isTrue(it.alternativeMethods.size <= 3, "Received more than 3")
                        Assert.isTrue(it.message.isNotEmpty(), "Error message key is empty!")
                    }
                }
                PaymentStatus.SUCCESS -> {
                    // A successful state must carry neither an error nor a redirect.
                    Assert.isTrue(state.error == null, "Received error on ${PaymentStatus.SUCCESS.serverValue}, " +
                            "error = ${state.error.toDebugString()}")
                    Assert.isTrue(state.redirect == null, "Received redirect on  ${PaymentStatus.SUCCESS.serverValue}, " +
                            "redirect = ${state.redirect.toDebugString()}")
                }
                PaymentStatus.IN_PROGRESS -> {
                    // These checks run only when a redirect is present, so an in-progress state
                    // without a redirect is not checked for an error either.
                    state.redirect?.run {
                        // A new invoice id is expected only with a failure, so its presence here
                        // is reported.
                        Assert.isTrue(this.invoiceId == null, ("Received new invoice id when status is " +
                                "${PaymentStatus.IN_PROGRESS.serverValue}, but it should \n " +
                                "                  only be here on ${PaymentStatus.FAILURE.serverValue}," +
                                " new invoice id = $invoiceId\n" +
                                "                ").trimIndent())
                        Assert.isTrue(state.error == null, "Received error on ${PaymentStatus.IN_PROGRESS.serverValue}, " +
                                "error = ${state.error.toDebugString()}")
                    }
                }
                // A waiting state is accepted unchecked, and any other status is reported through
                // Assert.fail.
                PaymentStatus.WAITING -> Unit
                else -> Assert.fail("Received unknown status, status == ${state.status}")
            }
        }
    }
}
