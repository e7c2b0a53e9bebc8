/*
 * Keeps the user's selected country in a state flow and exposes only set values to observers.
 * Countries are loaded through the country repository by awaiting its Rx results inside suspend
 * functions. A feature flag, read at creation, tells whether phone and email are split.
 */
package com.quavenor.phoneconfirmation.input

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.Optional
import countries.CountryRepository
import features.FeaturesProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await

internal class PhoneInputRepositoryImpl(
    private val countryRepository: CountryRepository,
    features: FeaturesProvider
) : PhoneInputRepository {

    /**
     * Evaluated once, when the repository is created.
     */
    override val isSplitPhoneEmail = features.isEnabled("split-phone-email-on-welcome")

    /**
     * Starts empty, so countryFlow emits nothing until setSelectedCountry is first called.
     */
    private val selectedCountry = MutableStateFlow(Optional.empty<Country>())
    override val countryFlow = selectedCountry
        .filter { it.isPresent() }
        .map { it.get() }

    /**
     * await suspends until the Rx source yields a result; an error from the source is thrown to
     * the caller.
     */
    override suspend fun loadCountry(countryId: Int): Country {
        return countryRepository.getCountry(countryId)
            .await()
    }

    override fun setSelectedCountry(country: Country) {
        selectedCountry.value = Optional.of(country)
    }

    /**
     * Passes true to getMyCountry and returns the wrapped value, which may be null.
     */
    override suspend fun myCountry(): Country? {
        return countryRepository
            .getMyCountry(true)
            .await()
            .value
    }
}
