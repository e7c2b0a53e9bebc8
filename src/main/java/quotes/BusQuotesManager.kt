package quotes

import com.quavenor.core.CoreServices
import io.reactivex.Flowable

/** Quotes from the server's "candle-generated" events, one subscription per asset and subscriber. */
class BusQuotesManager : QuotesManager {

    override fun observeQuotes(assetId: Int): Flowable<AssetQuote> =
        CoreServices.events().create(AssetQuote::class.java, "candle-generated")
            .param(assetId, "active_id")
            .filter { it.activeId == assetId }
            .build()
}
