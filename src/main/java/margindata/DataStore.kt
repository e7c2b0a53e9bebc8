package margindata

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instruments.MarginInstrument
import io.reactivex.Flowable

/**
 * The prices of a margin panel: the live quote of the instrument at its leverage, and the last
 * price the user saw (what a deal is placed at).
 */
class DataStore {

    @Volatile
    var lastPrice: PriceResult? = null
        private set

    fun getPriceResultStream(instrument: MarginInstrument, asset: MarginAsset): Flowable<PriceResult> =
        QuotesManager.quoteTransform(asset.assetId, asset.instrumentType, instrument.leverage, null)
            .map { PriceResult(instrument, asset, it) }
            .doOnNext { lastPrice = it }
}

/** One quote of [instrument] (of [asset]). */
class PriceResult(val instrument: MarginInstrument, val asset: MarginAsset, val quote: MarkupQuote)
