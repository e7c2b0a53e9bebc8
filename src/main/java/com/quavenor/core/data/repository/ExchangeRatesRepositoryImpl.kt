package com.quavenor.core.data.repository

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import java.math.BigDecimal
import java.math.MathContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Exchange rates through version 2 of the service ("exchange-rate-2"): the rate between a currency
 * and the selected balance's currency, requested once per pair and then followed as the service
 * generates it. [DirConvertation.FORWARD] converts into the balance currency, BACKWARD out of it.
 */
object ExchangeRatesRepositoryImpl : ExchangeRatesRepository {

    private const val VERSION = "2.0"

    private val requests = ExchangeRatesRequests()

    /** One shared stream per (from, to) pair: the requested rate, then the generated ones. */
    private val rates = ConcurrentHashMap<Pair<String, String>, Flowable<BigDecimal>>()

    private fun rate(fromCurrency: String, toCurrency: String): Flowable<BigDecimal> =
        rates.getOrPut(fromCurrency to toCurrency) {
            requests.getRate(fromCurrency, toCurrency, VERSION)
                .toFlowable()
                .concatWith(requests.observeRate(fromCurrency, toCurrency))
                .map { it.rate }
                .replay(1)
                .refCount()
        }

    override fun observeRateForCurrency(fromCurrency: String?, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>> =
        BalanceMediator.observeSelectedBalance()
            .map { it.currency }
            .distinctUntilChanged { old, new -> old.name == new.name }
            .switchMap { currency ->
                if (currency.name == fromCurrency) {
                    Flowable.just(BigDecimal.ONE to currency)
                } else {
                    rate(fromCurrency.orEmpty(), currency.name).map { rate ->
                        val directed = if (dir == DirConvertation.FORWARD || rate.signum() == 0) rate
                        else BigDecimal.ONE.divide(rate, MathContext.DECIMAL64)
                        directed to currency
                    }
                }
            }

    override fun observeRateForAsset(asset: Asset, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>> =
        observeRateForCurrency(asset.currencyRight, dir)
}
