/*
 * Supplies the phone-input screen for the KYC flow with its starting phone number, the selected
 * country and the phone-change request. The starting number comes from the stored unconfirmed
 * phone or from the account phone. With formatting on, only the national part is shown, and
 * loadCountryByCode pushes the matching country into the repository, where the selectedCountry
 * flow picks it up. changePhone sends the request, stores the number as unconfirmed and opens
 * confirmation. A later getInitialPhone call therefore returns that stored number first.
 */
package com.quavenor.phoneconfirmation.input.usecases

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationUnknownError
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.phoneconfirmation.input.PhoneInputRepository
import com.quavenor.phoneconfirmation.input.PhoneNumberFactory
import navigation.CountryNavigation
import com.quavenor.core.manager.AuthManager
import logging.Logger
import naming.logTag
import storage.UnconfirmedPhoneStorage
import unnamed.CountryRepositoryProviderType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.await

/**
 * [PhoneInputUseCase] for the KYC flow.
 */
class KycPhoneInputUseCase(
    private val authManager: AuthManager,
    private val repo: PhoneInputRepository,
    private val navigation: CountryNavigation,
    private val phoneNumberFactory: PhoneNumberFactory,
    private val unconfirmedPhoneStorage: UnconfirmedPhoneStorage
) : PhoneInputUseCase {

    // Starts with the currently selected country, if any, before the repository updates
    override val selectedCountry = repo.observeSelectedCountry().onStart {
        // Emitting the current selection on start gives a new collector a value at once rather
        // than waiting for the next repository change; nothing is emitted when no country is
        // selected.
        repo.getSelectedCountry()?.let { emit(it) }
    }

    private val enabledFlag = MutableStateFlow(true)

    override val buttonEnabled = MutableStateFlow(true)

    override val isPhoneFormattingEnabled: Boolean
        get() = repo.isPhoneFormattingEnabled()

    override fun observeEnabled(): Flow<Boolean> = enabledFlag

    override fun selectCountry(country: Country?) {
        // A null country opens the picker with an empty name.
        navigation.openCountrySelection(
            CountrySelectionFactory.Args(
                countryName = country?.name ?: "",
                countryProviderType = CountryRepositoryProviderType.General
            ),
            PhoneCountryCallback(this)
        )
    }

    override suspend fun getInitialPhone(): String? {
        val rawPhone = authManager.account().phone()
        val unconfirmedPhone = unconfirmedPhoneStorage.get()

        // A stored unconfirmed number takes precedence over the account phone. Without formatting
        // the country code is prefixed to the national number, so code 44 and national number
        // 7911123456 give "447911123456".
        if (unconfirmedPhone != null) {
            return if (repo.isPhoneFormattingEnabled()) {
                loadCountryByCode(unconfirmedPhone)
                unconfirmedPhone.nationalNumber.toString()
            } else {
                unconfirmedPhone.countryCode.toString() + unconfirmedPhone.nationalNumber
            }
        } else if (unconfirmedPhoneStorage.shouldPrefillAccountPhone() && !rawPhone.isNullOrBlank() && !rawPhone.startsWith("*")) {
            return if (repo.isPhoneFormattingEnabled()) {
                val phoneNumber = try {
                    // A number without a leading plus is read in the region of the device's
                    // default locale; an unparseable number yields null instead of a prefill.
                    PhoneNumberUtil.getInstance().parse(rawPhone, Locale.getDefault().country)
                } catch (e: NumberParseException) {
                    null
                }
                if (phoneNumber != null) {
                    loadCountryByCode(phoneNumber)
                    phoneNumber.nationalNumber.toString()
                } else {
                    null
                }
            } else {
                rawPhone
            }
        }

        return null
    }

    override suspend fun changePhone(phone: Phonenumber.PhoneNumber): VerificationStatus {
        val status = authManager.requestPhoneChange(phone).await()
        // The number is saved whatever the status is, so a later getInitialPhone call prefills it;
        // only a VerificationUnknownError skips navigation to confirmation.
        unconfirmedPhoneStorage.save(phone)
        if (status !is VerificationUnknownError) {
            navigation.openPhoneConfirmation(phone.rawInput, null)
        }
        return status
    }

    suspend fun loadCountryByCode(phone: Phonenumber.PhoneNumber) {
        // Cancellation is rethrown so coroutine cancellation still propagates; other failures are
        // only logged, and a null country leaves the current selection unchanged.
        runCatching { repo.getCountryByCode(phone.countryCode) }
            .onFailure { errorResult ->
                if (errorResult is CancellationException) {
                    throw errorResult
                }
            }
            .onSuccess { country ->
                if (country != null) {
                    repo.selectCountry(country)
                }
            }
            .onFailure { errorResult ->
                Logger.error(TAG, "Unable to load country by code ${phone.countryCode}", errorResult)
            }
    }

    companion object {
        val TAG = KycPhoneInputUseCase::class.logTag()
    }
}
