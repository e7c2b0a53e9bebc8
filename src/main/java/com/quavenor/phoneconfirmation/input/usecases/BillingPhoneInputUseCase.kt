/*
 * Runs the phone entry step of a billing phone verification flow, with every choice driven by the
 * BillingPhoneVerification mode. When the mode lists phone codes, only countries with one of those
 * codes can be picked. The same rule sets the starting country, filters the country picker and
 * decides whether any country is allowed. A submitted number either finishes navigation right away
 * when no verification is needed, or asks the billing service for a code and routes by the
 * returned status.
 */
package com.quavenor.phoneconfirmation.input.usecases

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.quavenor.core.manager.model.AlreadyVerified
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.microservices.billing.response.BillingPhoneVerificationRequests
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.coroutine.toFlow
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.phoneconfirmation.BillingPhoneVerification
import com.quavenor.phoneconfirmation.input.PhoneInputRepository
import com.quavenor.phoneconfirmation.input.formatPhone
import countries.CountryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.await
import navigation.CountryNavigation
import unnamed.CountryRepositoryProviderType

class BillingPhoneInputUseCase(
    private val mode: BillingPhoneVerification,
    private val repo: PhoneInputRepository,
    private val navigation: CountryNavigation,
    private val countryRepository: CountryRepository,
    private val requests: BillingPhoneVerificationRequests,
) : PhoneInputUseCase {

    override val hint = mode.hint
    override val enabled = MutableStateFlow(mode.needVerify)

    // Starts with the user's own country, falling back to the first allowed phone code
    override val selectedCountry = repo.observeCountry().onStart {
        (myCountry() ?: firstCountry())?.let { emit(it) }
    }

    /**
     * The picker gets the current country's name, or an empty name when none is selected, and the
     * same code filter that isCountryAllowed applies.
     */
    override fun showCountryPicker(currentCountry: Country?) =
        navigation.openCountrySelection(
            CountrySelectionFactory.Args(
                currentCountry?.name.orEmpty(),
                if (mode.phoneCodes.isNotEmpty())
                    CountryRepositoryProviderType.FilteredByCodes(mode.phoneCodes)
                else
                    CountryRepositoryProviderType.General,
                668
            ),
            CalculatorUseCase(this)
        )

    /**
     * Emits true if at least one country from the repository passes isCountryAllowed, so with no
     * configured codes any non-empty list yields true.
     */
    override fun observeCountryAllowed(): Flow<Boolean> =
        countryRepository.getCountries(true)
            .map { countries -> countries.any { isCountryAllowed(it) } }
            .toFlow()

    override suspend fun prefill() = null

    override val isEditable: Boolean get() = true

    /**
     * Without verification the number is handed back as unverified and null is returned. Otherwise
     * AlreadyVerified finishes as verified, VerificationSuccess opens code entry, and any other
     * status is only returned, leaving navigation unchanged.
     */
    override suspend fun changePhone(number: PhoneNumber): VerificationStatus? {
        return if (!mode.needVerify) {
            navigation.finishWithPhone(formatPhone(number), false)
            null
        } else {
            val status = requests
                .sendCode(formatPhone(number), mode.methodId, mode.type)
                .await()
            if (status == AlreadyVerified) {
                navigation.finishWithPhone(formatPhone(number), true)
            } else if (status is VerificationSuccess) {
                navigation.openCodeInput(formatPhone(number), status)
            }
            status
        }
    }

    /**
     * An empty code list allows every country; otherwise one shared code suffices, e.g. codes [44]
     * accept a country with codes [44, 1].
     */
    fun isCountryAllowed(country: Country): Boolean =
        mode.phoneCodes.isEmpty() || country.phoneCodes.any { it in mode.phoneCodes }

    /**
     * Only the first configured code is tried, giving null when there are no codes or no country
     * matches it.
     */
    private suspend fun firstCountry(): Country? =
        mode.phoneCodes.firstOrNull()?.let { repo.getCountryByCode(it) }?.takeIf { isCountryAllowed(it) }

    private suspend fun myCountry(): Country? =
        repo.getUserCountry()?.takeIf { isCountryAllowed(it) }

}
