/*
 * Declares exchange-rate streams by currency or by asset. The companion object picks the
 * implementation from the exchange-rate-2 feature flag.
 */
package com.quavenor.core.data.repository

import com.quavenor.app.AppServices
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import java.math.BigDecimal

interface ExchangeRatesRepository {
    companion object {
        /**
         * The flag is read once, on first access. Later changes to the flag do not switch the
         * implementation.
         */
        val exchangeRatesRepository: ExchangeRatesRepository by lazy {
            if (AppServices.features().isEnabled("exchange-rate-2")) {
                ExchangeRatesRepositoryImpl
            } else {
                ExchangeRatesRepositoryObsolete()
            }
        }
    }

    /**
     * Each emission pairs a rate with the target currency.
     */
    fun observeRateForCurrency(fromCurrency: String?, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>>
    fun observeRateForAsset(asset: Asset, dir: DirConvertation): Flowable<Pair<BigDecimal, Currency>>
}
