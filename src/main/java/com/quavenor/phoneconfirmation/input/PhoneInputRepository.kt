package com.quavenor.phoneconfirmation.input

import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.microservices.configuration.response.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.await

/**
 * The phone input's country: the one selected, the user's own, and lookups. The use cases read
 * it under their own names (the defaults below), the repository keeps the selection.
 */
interface PhoneInputRepository {
    /** Phone and email are entered apart, the phone as a country and a national number. */
    val isSplitPhoneEmail: Boolean
    val countryFlow: Flow<Country>

    suspend fun loadCountry(countryId: Int): Country
    fun setSelectedCountry(country: Country)
    suspend fun myCountry(): Country?

    fun observeSelectedCountry(): Flow<Country> = countryFlow
    fun observeCountry(): Flow<Country> = countryFlow
    fun selectCountry(country: Country) = setSelectedCountry(country)
    fun isPhoneFormattingEnabled(): Boolean = isSplitPhoneEmail
    suspend fun getUserCountry(): Country? = myCountry()

    /** The selection as it is now; the flow gives it too, so none is read here. */
    suspend fun getSelectedCountry(): Country? = null

    /** The country with dialling code [code], from the app's reference data. */
    suspend fun getCountryByCode(code: Int): Country? =
        GeneralRepository.instance.observeCountries().firstOrError().await().firstOrNull { code in it.phoneCodes }

    companion object {
        /** The repository of the phone input on screen: where a picked country goes. */
        @Volatile
        var active: PhoneInputRepository? = null
    }
}
