package lib.app.core.data.mappers

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.functions.Function

/**
 * The instruments of one asset as the app keeps them. The service's list already is the app's
 * instrument model, so it is passed on as it came.
 */
object InstrumentListMapper : Function<List<MarginInstrumentData>, List<MarginInstrumentData>> {
    override fun apply(instruments: List<MarginInstrumentData>): List<MarginInstrumentData> = instruments
}

/** The instruments grouped by their asset id, each group in the list's order. */
object InstrumentsByAssetMapper : Function<List<MarginInstrumentData>, Map<Int, List<MarginInstrumentData>>> {
    override fun apply(instruments: List<MarginInstrumentData>): Map<Int, List<MarginInstrumentData>> =
        instruments.groupBy { it.assetId }
}
