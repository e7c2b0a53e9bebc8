package com.quavenor.profile.country

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.profile.ProfileViewModel
import com.quavenor.profile.edit.FieldType
import viewmodel.BaseViewModel

/**
 * The country (or citizenship) list of the profile's edit screen: each loaded country is a row,
 * the one the profile holds for [type] selected.
 */
class EditCountryViewModel : BaseViewModel() {
    lateinit var profileViewModel: ProfileViewModel
    var type: FieldType = FieldType.COUNTRY

    private val _items = MutableLiveData<List<CountryItem>>()
    val items: LiveData<List<CountryItem>> get() = _items

    var countries: List<Country> = emptyList()
        set(value) {
            field = value
            val selectedId = when (type) {
                FieldType.COUNTRY -> profileViewModel.country.value?.id ?: profileViewModel.countryId.value
                FieldType.CITIZENSHIP -> profileViewModel.state.value?.citizenship?.id
            }
            _items.value = value.map { CountryItem(it, it.id == selectedId) }
        }
}
