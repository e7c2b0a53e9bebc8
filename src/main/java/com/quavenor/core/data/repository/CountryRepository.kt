/*
 * Declares the country lookups as Rx results: lists and the country code come as Single, one
 * country as a Maybe that can complete with none, and the selected country wrapped in Optional.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.util.Optional
import io.reactivex.Maybe
import io.reactivex.Single

/** The countries the app offers, their states, and the user's own country. */
interface CountryRepository {
    fun getStates(countryId: Long): Single<List<State>>
    fun getCountryCode(): Single<String>
    fun getSelectedCountry(useSocket: Boolean): Single<Optional<Country>>
    fun getCountry(countryId: Long, useSocket: Boolean): Maybe<Country>
    fun getCountries(allow: Boolean): Single<List<Country>>
    fun getCountryAt(countryId: Int, allow: Boolean): Maybe<Country>
}
