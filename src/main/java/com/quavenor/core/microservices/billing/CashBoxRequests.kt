package com.quavenor.core.microservices.billing

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.billing.response.PaymentStatusType
import com.quavenor.core.microservices.billing.response.deposit.InvoiceState
import com.quavenor.core.microservices.billing.response.deposit.UserInvoices
import io.reactivex.Flowable
import io.reactivex.Single

/** The cashbox (deposit) service's calls about the user's invoices. */
object CashBoxRequests {

    /** get-user-invoices: at most [limit] of the user's invoices with [status]. */
    @JvmStatic
    fun getUserInvoices(status: PaymentStatusType, limit: Int): Single<List<InvoiceState>> =
        CoreServices.requests().create(UserInvoices::class.java, "get-user-invoices")
            .param(status.serverValue, "status")
            .param(limit, "limit")
            .exec()
            .map { it.invoices }

    /** deposit-completed: each deposit of the user that went through. */
    @JvmStatic
    fun getDepositCompletedUpdates(): Flowable<InvoiceState> =
        CoreServices.events().create(InvoiceState::class.java, "deposit-completed").build()
}
