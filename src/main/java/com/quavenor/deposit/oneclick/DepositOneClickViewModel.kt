/*
 * Holds one-click deposit state on top of a shared DepositSelectionViewModel. On construction it
 * pushes true into that model's selection-enabled and one-click processors, then exposes the
 * country list as LiveData and reuses the parent's isEnabled.
 */
package com.quavenor.deposit.oneclick

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.core.data.repository.CountryRepository
import livedata.toLiveData
import logging.tag

class DepositOneClickViewModel(
    val depositSelectionViewModel: DepositSelectionViewModel,
    countryRepository: CountryRepository
) : ViewModel() {

    companion object {
        val TAG = DepositOneClickViewModel::class.tag

        fun get(fragment: Fragment): DepositOneClickViewModel =
            ViewModelProvider(
                fragment.viewModelStore,
                DepositOneClickViewModelFactory(fragment)
            ).get(DepositOneClickViewModel::class.java)
    }

    init {
        depositSelectionViewModel.apply {
            selectionEnabledProcessor.onNext(true)

            oneClickProcessor.onNext(true)
        }
    }

    /**
     * Errors from getCountries become an empty list, so observers see no countries rather than a
     * failure.
     */
    val billingInfo = countryRepository
        .getCountries(true)
        .onErrorReturnItem(emptyList())
        .toLiveData()

    val isSelectionEnabled = depositSelectionViewModel.isEnabled
}
