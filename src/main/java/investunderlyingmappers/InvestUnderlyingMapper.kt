package investunderlyingmappers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.invest.InvestUnderlyingResult
import io.reactivex.functions.Function

/** Turns an underlying-list answer or event into its assets by asset id, each stamped with [instrumentType]. */
class InvestUnderlyingMapper(private val instrumentType: InstrumentType) : Function<InvestUnderlyingResult, Map<Int, Asset>> {
    override fun apply(result: InvestUnderlyingResult): Map<Int, Asset> = result.getInstruments(instrumentType)
}
