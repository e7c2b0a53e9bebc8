package com.quavenor.welcome.countryselector

import com.quavenor.core.microservices.configuration.response.Country
import io.reactivex.Single

/** The countries the registration's country selector offers. */
internal interface CountrySelectionOnRegistrationUseCase {
    /** Where the country list comes from. */
    val countryStore: CountryStore

    /** The countries the selector may offer, after filtering. */
    val countryList: Single<Set<Country>>

    interface CountryStore {
        /** Whether the build is a debug build (debug settings apply). */
        fun isDebug(): Boolean

        /** Whether every country may be chosen. */
        fun isAllCountriesAllowed(): Boolean
    }
}
