/*
 * Picks the quotes stream for an instrument. With a selected expiration, it folds live quote
 * updates into a shared cache; without one, it emits the EMPTY cache once.
 */
package com.quavenor.instrument.expirations.digital

import androidx.collection.LruCache
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import io.reactivex.Flowable
import quotes.QuotesCache
import java.lang.ref.WeakReference

// Choose appropriate quotes flow
internal class InstrumentQuotesMapper(private val model: Model) : Function1<Instrument, Flowable<QuotesCache>> {
    override fun invoke(instrument: Instrument): Flowable<QuotesCache> {
        val expiration = instrument.selectedExpiration
        return if (expiration != null) {
            // The scan seed is the model's cache while its weak reference still holds one;
            // otherwise it is a new LRU cache of 10 expiration entries, stored back in the model.
            // scan emits this seed before any update arrives.
            model.quotesManager.getQuotes(
                instrument.assetId,
                expiration.time,
                instrument.type
            ).scan(model.quotesCacheRef?.get() ?: QuotesCache(LruCache<TradingExpiration, Map<String, OptionQuote>>(10)).also { model.quotesCacheRef = WeakReference(it) }, StoreQuoteUpdater(expiration))
        } else {
            Flowable.just(QuotesCache.EMPTY)
        }
    }
}
