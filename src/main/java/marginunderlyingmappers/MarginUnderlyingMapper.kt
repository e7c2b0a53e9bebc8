package marginunderlyingmappers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult
import io.reactivex.functions.Function

/** Turns an underlying-list answer or event into its assets by asset id, each stamped with [instrumentType]. */
class MarginUnderlyingMapper(private val instrumentType: InstrumentType) : Function<MarginUnderlyingResult, Map<Int, Asset>> {
    override fun apply(result: MarginUnderlyingResult): Map<Int, Asset> = result.getInstruments(instrumentType)
}
