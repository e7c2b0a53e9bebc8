package com.quavenor.tpsl.usecases

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.data.repository.ExchangeRatesRepository
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Flowable
import java.math.BigDecimal

/**
 * The margin a quantity takes now (one value): the buy price of the asset's instrument quote times
 * the rate of its quote currency to the account currency, times the quantity in units, over the
 * instrument's leverage ([MarginCalculations.calculateMargin], at two decimals).
 */
class QuoteMarginSources(
    private val instruments: instruments.MarginInstrumentRepository,
    private val quotes: QuotesManager,
) : MarginSources {
    override fun get(instrumentType: InstrumentType): MarginSource = MarginSource { asset, count ->
        instruments.observeInstrument(asset.assetId, instrumentType)
            .filter { it.isNotEmpty() }
            .map { it.first().leverage }
            .switchMap { leverage ->
                Flowable.combineLatest(
                    quotes.quoteTransform(asset.assetId, instrumentType, leverage, null),
                    ExchangeRatesRepository.exchangeRatesRepository.observeRateForCurrency(asset.currencyRight, DirConvertation.FORWARD)
                ) { quote, rate ->
                    MarginCalculations.calculateMargin(
                        BigDecimal(quote.buyPrice),
                        rate.first,
                        count.multiply(BigDecimal(MarginCalculations[instrumentType].getPipsScale())),
                        BigDecimal(leverage.coerceAtLeast(1)),
                        2
                    )
                }
            }
            .take(1)
    }
}
