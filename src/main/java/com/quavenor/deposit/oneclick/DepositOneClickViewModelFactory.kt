/*
 * Builds DepositOneClickViewModel for a fragment, creating its DepositSelectionViewModel from that
 * fragment and taking the country repository from the Core singleton.
 */
package com.quavenor.deposit.oneclick

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.Core
import com.quavenor.deposit.DepositSelectionViewModel

class DepositOneClickViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because create ignores modelClass and always returns a
     * DepositOneClickViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DepositOneClickViewModel(
            depositSelectionViewModel = DepositSelectionViewModel.create(fragment),
            countryRepository = Core.instance.countryRepository
        ) as T
}
