package assets

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.Flowable

/** The quotes of a margin asset's instruments, as its confirmation prices them. */
interface QuotesManager {
    fun observeQuote(instruments: List<MarginInstrumentData>): Flowable<MarkupQuote>
}
