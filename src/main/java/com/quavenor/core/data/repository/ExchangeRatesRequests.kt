package com.quavenor.core.data.repository

import com.quavenor.app.AppServices
import com.quavenor.core.microservices.busapi.response.ExchangeRate
import io.reactivex.Flowable
import io.reactivex.Single

/** The exchange-rates service: a rate between two currencies, and the rates it generates. */
class ExchangeRatesRequests {

    fun getRate(fromCurrency: String, toCurrency: String, version: String): Single<ExchangeRate> =
        AppServices.requests()
            .get("exchange-rates.get-exchange-rate", ExchangeRate::class.java)
            .version(version)
            .param("from_currency", fromCurrency)
            .param("to_currency", toCurrency)
            .build()

    /** Rates as the service generates them, for [fromCurrency] to [toCurrency] only. */
    fun observeRate(fromCurrency: String, toCurrency: String): Flowable<ExchangeRate> =
        AppServices.events()
            .subscribe("exchange-rate-generated", ExchangeRate::class.java)
            .routingFilters("exchange-rates")
            .filter { it.fromCurrency == fromCurrency && it.toCurrency == toCurrency }
            .build()
}
