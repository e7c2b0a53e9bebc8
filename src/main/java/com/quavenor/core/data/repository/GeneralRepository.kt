package com.quavenor.core.data.repository

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.configuration.response.CountriesResponse
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Flowable
import io.reactivex.Single

/** Reference data every account shares: the currencies and the countries. */
interface GeneralRepository {

    fun general(): Flowable<General>

    fun observeCountries(): Flowable<List<Country>>

    /**
     * Currencies from "get-currencies" and countries from "get-countries", each loaded once and
     * replayed to later subscribers; a failed load is tried again by the next subscriber.
     */
    class Impl : GeneralRepository {
        // the graph's requests are looked up on each load: a graph installed anew replaces the old one
        private val currencies: Flowable<List<Currency>> =
            Flowable.defer {
            CoreServices.requests()
                .create<List<Currency>>("get-currencies", object : TypeToken<List<Currency>>() {}.type)
                .build()
                .toFlowable() }
                .replay(1)
                .refCount()

        private val countries: Flowable<List<Country>> =
            Flowable.defer {
            CoreServices.requests()
                .create(CountriesResponse::class.java, "get-countries")
                .build()
                .map { it.countries }
                .toFlowable() }
                .replay(1)
                .refCount()

        override fun general(): Flowable<General> = currencies.map(::General)

        override fun observeCountries(): Flowable<List<Country>> = countries
    }

    companion object {
        @JvmStatic
        val instance: GeneralRepository by lazy { Impl() }

        /** The countries once loaded; those not enabled are left out unless [includeDisabled]. */
        @JvmStatic
        fun getAvailableCountries(includeDisabled: Boolean): Single<List<Country>> =
            instance.observeCountries().firstOrError()
                .map { list -> if (includeDisabled) list else list.filter { it.isEnabled() } }
    }
}

/** The currencies, found by code. */
class General(val currencies: List<Currency>) {
    private val byCode = currencies.associateBy { it.code }

    /** The currency with [code]; an unknown code gives [Currency.EMPTY]. */
    fun getCurrency(code: String?): Currency = byCode[code] ?: Currency.EMPTY
}
