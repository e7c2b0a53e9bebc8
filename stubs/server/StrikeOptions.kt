/*
 * Stands in for the app's server: the instruments of digital and FX options ("get-instruments-list"
 * of the digital-options and fx-options services). Each asset has one instrument per expiration
 * length still open, made when first asked for and kept until it expires: its strikes are listed
 * around the asset's price at that moment and stay the same for the instrument's life.
 */
package standin.server

import com.google.gson.JsonObject
import java.util.Locale

class StrikeOptions(private val state: ServerState) {

    /** An instrument: [expiration] (s) of [period] s, closed [deadtime] s before it, with its strikes. */
    private class Instrument(val type: String, val asset: Asset, val expiration: Long, val period: Long, val deadtime: Long, val strikes: List<Double>)

    private val instruments = ArrayList<Instrument>()

    /** The open instruments of [asset] for [type] ("digital-option" or "fx-option"), soonest first. */
    @Synchronized
    fun list(asset: Asset, type: String): List<JsonObject> {
        val now = state.now() / 1000
        instruments.removeAll { it.expiration <= now }
        PERIODS.forEach { period ->
            // expires on the next whole period that still leaves the dead time to trade
            var expiration = (now / period + 1) * period
            if (expiration - DEADTIME <= now) expiration += period
            if (instruments.none { it.asset == asset && it.type == type && it.period == period && it.expiration == expiration }) {
                val step = STEP_PIPS * Math.pow(10.0, -(asset.precision - 1).toDouble())
                instruments += Instrument(type, asset, expiration, period, DEADTIME, (-2..2).map { round6(asset.price + it * step) })
            }
        }
        return instruments.filter { it.asset == asset && it.type == type }.sortedBy { it.expiration }.map { it.json() }
    }

    private fun Instrument.json() = obj(
        "type" to type, "active_id" to asset.id, "expiration" to expiration, "period" to period, "deadtime" to deadtime,
        "strikes" to strikes.map { value ->
            val key = "${asset.ticker}-$type-$expiration-$period-${String.format(Locale.US, "%.${asset.precision}f", value)}"
            obj("id" to key, "value" to value, "call" to obj("symbol" to "$key-call"), "put" to obj("symbol" to "$key-put"))
        }
    )

    private companion object {
        val PERIODS = listOf(60L, 300L)
        const val DEADTIME = 10L
        const val STEP_PIPS = 5
    }
}
