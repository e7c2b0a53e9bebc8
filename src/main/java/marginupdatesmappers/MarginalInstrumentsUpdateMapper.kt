/*
 * Unwraps an instruments-list-changed event into its instruments as a single stateless Rx map
 * function shared by every stream.
 */
package marginupdatesmappers

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.microservices.trading.response.margin.MarginInstrumentsUpdateResult
import io.reactivex.functions.Function

/** Takes the new instruments out of an instruments-list-changed event. */
object MarginalInstrumentsUpdateMapper : Function<MarginInstrumentsUpdateResult, List<MarginInstrumentData>> {
    /**
     * The list is returned as the event holds it, with no filtering by instrument type.
     */
    override fun apply(result: MarginInstrumentsUpdateResult): List<MarginInstrumentData> = result.instruments
}
