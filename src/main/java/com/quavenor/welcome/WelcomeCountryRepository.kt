/*
 * Implements CountryRepository by passing each lookup, with its arguments unchanged, straight to
 * the remote country source. It also holds a memo keyed by the socket flag. For each flag, the
 * memo builds a stream from loadMyCountry, links it to a shared country subject and subscribes it
 * on the background scheduler.
 */
package com.quavenor.welcome

import app.modules.core.common.country.CountryRepository
import app.modules.core.common.country.CountrySources
import app.modules.core.model.ResultValue
import app.modules.core.rx.ValueSubject
import app.modules.core.rx.bg
import app.modules.core.rx.toSingleValue
import app.modules.core.rx.util.Logger
import app.modules.core.rx.util.Memo
import c1.c.h
import c1.c.p
import com.quavenor.core.microservices.configuration.response.Country

/**
 * CountryRepository that forwards to the remote country source.
 */
class WelcomeCountryRepository : CountryRepository {
    private val countryRemoteSource = CountrySources.remote
    /**
     * One subject for the whole repository; every memoized stream, whatever its flag, is given
     * this same instance.
     */
    private val countrySubject = ValueSubject.create<ResultValue<Country>>()

    private val selectedCountryStreams: Memo<Boolean, ResultValue<Country>, ResultValue<Country>> =
        Memo { socket: Boolean ->
            val stream = loadMyCountry(socket)
                .toSingleValue()
                .G()
                .r(countrySubject)
                .subscribeOn(bg)
            // The lambda's value is whatever this Logger.e call returns, with the built stream
            // passed as its last argument.
            Logger.e(Logger.CATEGORY, "Selected Country: useSocket =$socket", stream)
        }

    override fun loadMyCountry(useSocket: Boolean): p<Country> =
        countryRemoteSource.getMyCountry(useSocket)

    override fun getCountryById(countryId: Int, force: Boolean): h<Country> =
        countryRemoteSource.getCountryById(countryId, force)

    override fun getCountryCode(): p<String> =
        countryRemoteSource.getCountryCode()

    override fun getCountries(force: Boolean): p<List<Country>> =
        countryRemoteSource.getCountries(force)
}
