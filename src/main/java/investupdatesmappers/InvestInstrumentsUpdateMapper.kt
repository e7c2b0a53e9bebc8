/*
 * Extracts the instrument list from an instruments-update result, as an RxJava Function that can
 * serve as a map step in a stream.
 */
package investupdatesmappers

import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsUpdateResult
import io.reactivex.functions.Function

/** Takes the new instruments out of an instruments-list-changed event. */
object InvestInstrumentsUpdateMapper : Function<InvestInstrumentsUpdateResult, List<InvestInstrumentData>> {
    /**
     * No filtering or sorting happens here; the list comes straight from the result's instruments
     * property.
     */
    override fun apply(result: InvestInstrumentsUpdateResult): List<InvestInstrumentData> = result.instruments
}
