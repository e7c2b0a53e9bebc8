/*
 * Acts as a scan step: it stores each incoming quote map under the fixed expiration and returns
 * the same cache object it was given.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import quotes.QuotesCache

internal class StoreQuoteUpdater(private val expiration: TradingExpiration) : Function2<QuotesCache, Map<String, OptionQuote>, QuotesCache> {
    override fun invoke(store: QuotesCache, quote: Map<String, OptionQuote>): QuotesCache {
        store.put(expiration, quote)
        return store
    }
}
