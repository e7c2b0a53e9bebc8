package kpo

import com.google.gson.JsonObject
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.tpsl.api.TpslChangeSource

/**
 * Analytics of the TP/SL editors: the "keep position open" switch ([iqAnalytics], with whether
 * the account's balance is a margin one from [balanceMediator]) and saved TP/SL values.
 */
class KpoAnalytics(
    val balanceMediator: BalanceSource,
    val iqAnalytics: KpoEvent,
    private val events: EventSink,
) {

    /** Whether the selected balance is a margin balance. */
    fun interface BalanceSource {
        fun currentBalance(): Balance
    }

    fun interface Balance {
        fun isMargin(): Boolean
    }

    /** The keep-open switch event: its value (1 on, 0 off) and parameters. */
    fun interface KpoEvent {
        fun send(value: Double, params: JsonObject)
    }

    /** Sends a named event with its value and parameters. */
    fun interface EventSink {
        fun send(name: String, value: Double, params: JsonObject)
    }

    /** Saved TP and SL as PnL values (null for a side that is off). */
    fun trackTpslSave(asset: Asset, take: Double?, stop: Double?, source: TpslChangeSource, isDeferred: Boolean?) =
        events.send(EVENT_SAVE, 1.0, params(asset, take, stop, source, isDeferred))

    /** Saved TP and SL as percents. */
    fun trackTpslSaved(asset: Asset, tpPercent: Double?, slPercent: Double?, source: TpslChangeSource, isDeferred: Boolean?) =
        events.send(EVENT_SAVE, 1.0, params(asset, tpPercent, slPercent, source, isDeferred))

    private fun params(asset: Asset, take: Double?, stop: Double?, source: TpslChangeSource, isDeferred: Boolean?) =
        JsonObject().apply {
            addProperty("asset_id", asset.assetId)
            addProperty("instrument_type", asset.instrumentType.serverValue)
            addProperty("take_profit", take)
            addProperty("stop_loss", stop)
            addProperty("source", source.analyticsValue)
            addProperty("is_deferred", isDeferred)
        }

    companion object {
        const val EVENT_KEEP_OPEN = "tpsl_keep-position-open"
        const val EVENT_SAVE = "tpsl_save"
    }
}
