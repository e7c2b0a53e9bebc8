package com.quavenor.deposit.invoice

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * The invoice step of the deposit flow (the payment page of a new invoice, whose arguments the
 * pay view model keeps on the flow's selection). The screen itself is not in the tree: this is
 * its place in the flow, so that a paid deposit opens it; it shows nothing.
 */
class InvoiceFragment : IQFragment() {

    companion object {
        const val TAG = "InvoiceFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(InvoiceFragment::class.java, null, TAG)
    }
}
