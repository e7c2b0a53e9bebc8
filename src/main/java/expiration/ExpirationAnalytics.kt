package expiration

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import java.util.concurrent.TimeUnit

/**
 * The expiration chooser's analytics for one instrument type: the params its events carry, and the
 * event of the tab changing while it is open (the value is the selected expiration's length in
 * seconds, 0 with none).
 */
class ExpirationAnalytics(private val analytics: IQAnalytics, private val instrumentType: InstrumentType) {

    val params: JsonObject
        get() = JsonObject().apply { addProperty("instrument_type", instrumentType.serverValue) }

    val eventParams: JsonObject
        get() = params

    fun onTabChanged(selected: TradingExpiration?) {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(selected?.period ?: 0L).toDouble()
        analytics.trackAmount("traderoom-panel-expiration_tab-changed", seconds, params, false)
    }
}
