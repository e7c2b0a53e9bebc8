package com.quavenor.welcome.countryselector

import com.quavenor.core.data.prefs.CorePrefs
import com.quavenor.core.microservices.configuration.response.Country

/**
 * Keeps only countries passing both checks unless the debug preference or the store allows all
 * countries.
 */
internal class CountryListMapper(
    private val useCase: CountrySelectionOnRegistrationUseCase
) : (List<Country>) -> Set<Country> {

    override fun invoke(countries: List<Country>): Set<Country> {
        // The debug preference applies only when the country store reports debug; otherwise the
        // store's all-countries setting decides, and without it each country must be both
        // registration-allowed and enabled.
        val showAllCountries =
            if (useCase.countryStore.isDebug() &&
                CorePrefs.instance.getBoolean("debug_allow_all_countries", false)
            ) {
                true
            } else {
                useCase.countryStore.isAllCountriesAllowed()
            }

        // The result is a HashSet, so duplicate countries collapse into one by Country equality.
        return countries
            .filterTo(HashSet()) {
                showAllCountries || (it.isRegistrationAllowed() && it.isEnabled())
            }
    }
}
