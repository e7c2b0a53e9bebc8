package com.quavenor.country

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.welcome.countryselector.AppCountryRepository

/** The countries a screen's country fields pick from: the app's country list. */
class CountryViewModel(val repository: CountryRepository) : ViewModel() {
    companion object {
        /** The fragment's own instance, over the app's country list. */
        fun get(fragment: Fragment): CountryViewModel =
            ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    CountryViewModel(AppCountryRepository.instance) as T
            })[CountryViewModel::class.java]
    }
}
