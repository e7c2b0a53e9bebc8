package quotes

import androidx.collection.LruCache
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/**
 * The option quotes the digital chooser has seen, per expiration (each a map of quotes by
 * instrument id). [EMPTY] holds no cache: it stands for "no expiration selected".
 */
class QuotesCache(val cache: LruCache<TradingExpiration, Map<String, OptionQuote>>?) {

    fun put(expiration: TradingExpiration, quotes: Map<String, OptionQuote>) {
        cache?.put(expiration, quotes)
    }

    companion object {
        @JvmField
        val EMPTY = QuotesCache(null)
    }
}
