package ge

import com.quavenor.core.data.repository.InvoicesRepository
import io.reactivex.Flowable

/**
 * The user's paid invoices: first whether one exists, then true with each completed deposit
 * ([InvoicesRepository]).
 */
class InvoiceRepository {
    fun invoiceFlow(): Flowable<Boolean> = InvoicesRepository.observeHasInvoices()
}
