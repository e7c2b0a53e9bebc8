package investinstrumentsmappers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsResult
import io.reactivex.functions.Function

/** Takes the instruments out of a get-instruments-list answer, when the answer is for [instrumentType]. */
class InvestInstrumentsMapper(private val instrumentType: InstrumentType) : Function<InvestInstrumentsResult, List<InvestInstrumentData>> {
    override fun apply(result: InvestInstrumentsResult): List<InvestInstrumentData> =
        if (result.type == instrumentType) result.instruments else emptyList()
}
