package app.common.core.margin.instruments

import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.functions.Function

/**
 * The spread markup of a margin asset's instrument with the expiration of [expirationType]
 * (size in seconds; none for [ExpirationType.INF]) at [leverage]; [SpreadMarkup.EMPTY] when the
 * instrument or a markup for that leverage is missing.
 */
class MarginMarkupMapper(
    private val expirationType: ExpirationType,
    private val leverage: Int
) : Function<List<MarginInstrumentData>, SpreadMarkup> {
    override fun apply(instruments: List<MarginInstrumentData>): SpreadMarkup {
        val instrument = instruments.firstOrNull { (it.expirationSize ?: 0L) == expirationType.value }
            ?: return SpreadMarkup.EMPTY
        val setting = instrument.markups.firstOrNull { it.leverage == leverage } ?: return SpreadMarkup.EMPTY
        return SpreadMarkup(setting.policy, setting.value)
    }
}
