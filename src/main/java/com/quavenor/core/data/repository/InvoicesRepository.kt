package com.quavenor.core.data.repository

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import io.reactivex.Flowable

/**
 * Whether the user has paid invoices (made a deposit). The balance mediator creates the shared
 * supplier on first use; until then nothing is known and the stream is empty.
 */
object InvoicesRepository {
    @JvmStatic
    var hasInvoicesSupplier: RxLiveStreamSupplier<*, Boolean>? = null

    @JvmStatic
    fun observeHasInvoices(): Flowable<Boolean> =
        hasInvoicesSupplier?.getMappedStream()?.distinctUntilChanged() ?: Flowable.empty()
}
