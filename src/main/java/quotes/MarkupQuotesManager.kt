package quotes

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/**
 * The app's quotes ([com.quavenor.asset.manager.QuotesManager]) of one-second candles, for an
 * instrument with no expiration unless one (in seconds) is given.
 */
object MarkupQuotesManager : QuotesManager {
    override fun quoteTransform(assetId: Int, instrumentType: InstrumentType, leverage: Int, expiration: Long?): Flowable<MarkupQuote> =
        com.quavenor.asset.manager.QuotesManager.getMarkupQuotes(
            assetId, 1, instrumentType, leverage, ExpirationType.fromValue(expiration)
        )
}
