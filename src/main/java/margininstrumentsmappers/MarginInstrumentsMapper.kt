package margininstrumentsmappers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.microservices.trading.response.margin.MarginInstrumentsResult
import io.reactivex.functions.Function

/** Takes the instruments out of a get-instruments-list answer, when the answer is for [instrumentType]. */
class MarginInstrumentsMapper(private val instrumentType: InstrumentType) : Function<MarginInstrumentsResult, List<MarginInstrumentData>> {
    override fun apply(result: MarginInstrumentsResult): List<MarginInstrumentData> =
        if (result.type == instrumentType) result.instruments else emptyList()
}
