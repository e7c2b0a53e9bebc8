/*
 * Holds the services and shared helpers that the mappers use. These are a cached single
 * instrument, sort orders for expirations and strikes, a weakly held quote cache and a filtered
 * instrument stream. Its companion formats a quote's profit as a whole percent, writing any
 * derived values back onto the quote itself.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import quotes.QuotesCache
import com.quavenor.core.microservices.trading.response.instrument.Strike

class Model(val quotesManager: QuotesManager,
            val instrumentManager: InstrumentRepository2,
            val instrumentRepo: InstrumentRepository,
            val balanceMediator: BalanceMediator) {
    /**
     * Takes the first Instrument the repository emits and caches it, so the upstream is subscribed
     * once and every subscriber gets that same instrument; a stream that completes without one
     * ends in an error.
     */
    val instrumentCache = instrumentRepo.observeAllInstruments()
        .filter(SpecialInstrumentFilter::invoke)
        .cast(Instrument::class.java)
        .firstOrError()
        .cache()

    /**
     * Ascending by length, then by time, so expirations of equal length end up next to each other.
     */
    val expirationComparator = compareBy<TradingExpiration>({ it.period }, { it.time })

    /**
     * Orders strikes ascending by value.
     */
    val strikeComparator = Comparator<Strike> { left, right ->
        left.value.compareTo(right.value)
    }

    /**
     * Held weakly so the quote cache can be collected once nothing holds it;
     * InstrumentQuotesMapper builds a new one when this is null or cleared.
     */
    var quotesCacheRef: WeakReference<QuotesCache>? = null

    fun getInstrumentStream(filter: (InstrumentChangedEvent) -> Boolean): Flowable<Instrument> =
        instrumentRepo.observeFilteredInstruments(filter)
            .filter(InstrumentFilter::invoke)
            .cast(Instrument::class.java)

    companion object {
        fun formatPercent(quote: OptionQuote): String = buildString {
            // -1.0 marks a value that has not been calculated yet
            if (quote.profitPercent == -1.0) {
                if (quote.profitRate == -1.0) {
                    // For example, price 80.0 gives (100 - 80) / 80 = 0.25, which then becomes a
                    // profitPercent of 25.0.
                    quote.profitRate = (100.0 - quote.price) / quote.price
                }

                quote.profitPercent = 100.0 * quote.profitRate
            }

            // toInt truncates toward zero, so 25.9 prints as 25%.
            append(quote.profitPercent.toInt())
            append('%')
        }
    }
}
