package com.quavenor.welcome.countryselector

import com.quavenor.config.Config
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.microservices.configuration.response.Country
import io.reactivex.Single

/**
 * The registration's countries: the configuration service's list, kept by [CountryListMapper] to
 * the countries open for registration (all of them in a debug build whose debug preference says so).
 */
internal class CountrySelectionOnRegistrationUseCaseImpl(
    private val countries: GeneralRepository = GeneralRepository.instance
) : CountrySelectionOnRegistrationUseCase {

    override val countryStore: CountrySelectionOnRegistrationUseCase.CountryStore = Store

    override val countryList: Single<Set<Country>>
        get() = countries.observeCountries().firstOrError().map(CountryListMapper(this))

    private object Store : CountrySelectionOnRegistrationUseCase.CountryStore {
        override fun isDebug(): Boolean = Config.instance.isDebug()

        // no setting of this app opens every country
        override fun isAllCountriesAllowed(): Boolean = false
    }
}
