package quotes

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/** Live quotes of an instrument (asset, type, leverage and expiration) with its markup. */
interface QuotesManager {
    fun quoteTransform(assetId: Int, instrumentType: InstrumentType, leverage: Int, expiration: Long?): Flowable<MarkupQuote>
}
