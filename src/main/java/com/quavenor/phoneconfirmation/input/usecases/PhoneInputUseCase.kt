package com.quavenor.phoneconfirmation.input.usecases

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.microservices.configuration.response.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * What the phone input does in one flow (KYC, two-step, billing): the country, the number to
 * start with and the change request. The input's view model reads it through the defaults below.
 */
interface PhoneInputUseCase {
    val selectedCountry: Flow<Country>
    val buttonEnabled: Flow<Boolean>
    val isPhoneFormattingEnabled: Boolean

    fun observeEnabled(): Flow<Boolean>

    /** Opens the country picker at [country]. */
    fun selectCountry(country: Country?)

    suspend fun getInitialPhone(): String?

    suspend fun changePhone(phone: Phonenumber.PhoneNumber): VerificationStatus

    /** A country and a number can be entered. */
    fun isPhoneAvailable(): Boolean = true

    fun getCountries(): Flow<Country> = selectedCountry

    fun getHint(): String? = null

    /** A request is running while the input is not enabled. */
    fun isUpdating(): Flow<Boolean> = observeEnabled().map { !it }

    fun isPhoneChangeAllowed(): Boolean = true
}
