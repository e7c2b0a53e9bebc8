package com.quavenor.margin.calculations

import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.data.repository.ExchangeRatesRepository
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.Translator
import io.reactivex.Flowable
import java.math.BigDecimal

/**
 * The core's default options ([com.quavenor.core.Core.defaultOptions]) convert an asset's currency
 * into the account currency: the live rate from the exchange-rates repository, with the account
 * currency.
 */
internal fun Translator.convert(currency: String, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>> =
    ExchangeRatesRepository.exchangeRatesRepository.observeRateForCurrency(currency, dir)
