package com.quavenor.deposit.crypto.address

import androidx.core.os.bundleOf
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * The crypto deposit's requisites step (where to send a crypto-to-fiat deposit). The screen
 * itself is not in the tree: this is its place in the flow, holding the requisites the pay answer
 * gave, so that such a deposit opens it; it shows nothing.
 */
class DepositCryptoRequisitesDarkFragment : IQFragment() {

    companion object {
        const val TAG = "DepositCryptoRequisitesDarkFragment"
        const val ARG_REQUISITES = "ARG_REQUISITES"
        const val ARG_CURRENCY = "ARG_CURRENCY"

        fun navEntry(requisites: Map<String, String>, currency: String?): NavigatorEntry = NavigatorEntry.from(
            DepositCryptoRequisitesDarkFragment::class.java,
            bundleOf(ARG_REQUISITES to HashMap(requisites), ARG_CURRENCY to currency),
            TAG
        )
    }
}
