package com.quavenor.deposit.invoice

import android.os.Bundle
import android.util.Log
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.success.DepositSuccessFragment
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import di.AppSchedulers
import io.reactivex.disposables.Disposable

/**
 * The invoice step of the deposit flow (the payment page of a new invoice, whose arguments the
 * pay view model keeps on the flow's selection). The screen itself is not in the tree: this is
 * its place in the flow, so that a paid deposit opens it; it shows nothing. When the cashier
 * reports this invoice completed (deposit-completed), the flow goes on to the success screen.
 */
class InvoiceFragment : IQFragment() {

    private var completed: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        completed = DepositSelectionViewModel.create(this).arguments
            .switchMap { arguments -> CashBoxRequests.getDepositCompletedUpdates().filter { it.invoiceId == arguments.id } }
            .firstElement()
            .observeOn(AppSchedulers.main)
            .subscribe({ DepositNavigatorFragment.find(this).open(DepositSuccessFragment.createNavigatorEntry()) }, { Log.w(TAG, "deposit-completed updates failed", it) })
    }

    override fun onDestroy() {
        completed?.dispose()
        super.onDestroy()
    }

    companion object {
        const val TAG = "InvoiceFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(InvoiceFragment::class.java, null, TAG)
    }
}
