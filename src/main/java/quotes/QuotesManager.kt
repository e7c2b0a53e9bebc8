package quotes

import io.reactivex.Flowable

/** The live quotes of the trade room's assets. */
interface QuotesManager {

    /** The quotes of one asset as they arrive; nothing until the first one. */
    fun observeQuotes(assetId: Int): Flowable<AssetQuote>
}
