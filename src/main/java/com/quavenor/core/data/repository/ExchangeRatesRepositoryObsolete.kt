/*
 * Provides exchange rates against the selected balance's currency. For each from/to pair, the
 * stream is an initial request followed by matching rate-generated events, and it is wrapped by
 * StreamCaches.create. observeRateForCurrency switches to a new pair whenever the balance currency
 * changes, and returns a fixed rate of one when the currencies are equal.
 */
package com.quavenor.core.data.repository

import com.quavenor.app.AppServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.busapi.response.ExchangeRate
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.stream.StreamCaches
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import java.math.BigDecimal

class ExchangeRatesRepositoryObsolete : ExchangeRatesRepository {

    companion object {
        private const val DEFAULT_VERSION = "1.0"
    }

    private val requests = ExchangeRatesRequests()

    /**
     * The stream for each pair is built from the pair's two currency names.
     */
    private val exchangeRateStream = LiveStream<Pair<String, String>, Optional<ExchangeRate>, ExchangeRate> { pair ->
        val fromCurrency = pair.first
        val toCurrency = pair.second

        val stream = AppServices.requests()
            .get<ExchangeRate>("exchange-rates.get-exchange-rate", ExchangeRate::class.java)
            .version(DEFAULT_VERSION)
            .param("from_currency", fromCurrency)
            .param("to_currency", toCurrency)
            .build()
            .toFlowable()
            .concatWith(
                AppServices.events()
                    .subscribe("exchange-rate-generated", ExchangeRate::class.java)
                    .routingFilters("exchange-rates")
                    .filter {
                        // The event subscription covers all pairs, so only events for this exact
                        // pair are passed through.
                        it.fromCurrency == fromCurrency && it.toCurrency == toCurrency
                    }.build()
            )
            .scan(ExchangeRate.EMPTY) { _, new -> new }
            // drops the scan seed
            .skip(1)

        // The cache tag includes the pair, for example "Exchange rate: EUR/USD".
        StreamCaches.create("Exchange rate: $fromCurrency/$toCurrency", stream)
    }

    override fun observeRateForCurrency(fromCurrency: String?, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>> {
        // Balance switches that keep the same currency name do not restart the rate stream.
        val balance = BalanceMediator.observeSelectedBalance()
            .distinctUntilChanged { old, new -> old.currency.name == new.currency.name }
            .map { it.currency }

        // switchMap drops the previous pair's stream when the currency changes.
        return balance.switchMap { currency ->
            if (currency.name == fromCurrency) {
                // For example, an asset priced in USD with a USD balance gives (1, USD) without
                // any request.
                Flowable.just(BigDecimal.ONE to currency)
            } else {
                exchangeRateStream.get(fromCurrency.orEmpty() to currency.name)
                    .map { it.rate to currency }
            }
        }
    }

    /**
     * The asset's right-hand currency is the source currency.
     */
    override fun observeRateForAsset(asset: Asset, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>> =
        observeRateForCurrency(asset.currencyRight, dir)
}
