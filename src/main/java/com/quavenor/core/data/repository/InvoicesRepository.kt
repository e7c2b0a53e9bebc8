package com.quavenor.core.data.repository

import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.PaymentStatusType
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import io.reactivex.Flowable

/**
 * Whether the user has paid invoices (made a deposit): first whether a successful invoice exists,
 * then true with each completed deposit. The balance mediator keeps the shared supplier once it
 * has made it; before that each call asks the cashier itself.
 */
object InvoicesRepository {
    @JvmStatic
    var hasInvoicesSupplier: RxLiveStreamSupplier<*, Boolean>? = null

    @JvmStatic
    fun observeHasInvoices(): Flowable<Boolean> =
        (hasInvoicesSupplier?.getMappedStream() ?: loadHasInvoices()).distinctUntilChanged()

    private fun loadHasInvoices(): Flowable<Boolean> =
        CashBoxRequests.getUserInvoices(PaymentStatusType.QUAVENOR_SUCCESS, 1).toFlowable().map { it.isNotEmpty() }
            .concatWith(CashBoxRequests.getDepositCompletedUpdates().map { true })
}
