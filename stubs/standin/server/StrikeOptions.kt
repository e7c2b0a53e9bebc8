/*
 * Stands in for the app's server: the instruments of digital and FX options ("get-instruments-list"
 * of the digital-options and fx-options services) and their prices ("client-price-generated"). Each asset has one instrument per expiration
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
            val key = key(value)
            obj("id" to key, "value" to value, "call" to obj("symbol" to "$key-call"), "put" to obj("symbol" to "$key-put"))
        }
    )

    private fun Instrument.key(value: Double) =
        "${asset.ticker}-$type-$expiration-$period-${String.format(Locale.US, "%.${asset.precision}f", value)}"

    /**
     * The prices ("client-price-generated") of the open instruments, each under its index (its
     * expiration in ms): per strike its call and put, priced 0..100 (the payout is 100). A call is
     * worth more the further the asset's price is above the strike (50 at the strike), a put the
     * rest; the ask is 1 above the bid.
     */
    @Synchronized
    fun prices(): List<JsonObject> {
        val now = state.now() / 1000
        // the instruments of one asset and type expiring together (of different lengths) share their index
        return instruments.filter { it.expiration > now }.groupBy { Triple(it.asset, it.type, it.expiration) }.map { (key, group) ->
            val (asset, type, expiration) = key
            obj(
                "asset_id" to asset.id, "instrument_type" to type, "instrument_index" to expiration * 1000,
                "prices" to group.flatMap { instrument -> priceList(instrument) }
            )
        }
    }

    private fun priceList(instrument: Instrument): List<JsonObject> {
        val step = STEP_PIPS * Math.pow(10.0, -(instrument.asset.precision - 1).toDouble())
        return instrument.strikes.flatMap { value ->
            val call = Math.round((50 + 40 * Math.tanh((instrument.asset.price - value) / step)) * 100) / 100.0
            val key = instrument.key(value)
            listOf(
                obj("symbol" to "$key-call", "bid" to call - 1, "ask" to call),
                obj("symbol" to "$key-put", "bid" to 99 - call, "ask" to 100 - call)
            )
        }
    }

    private companion object {
        val PERIODS = listOf(60L, 300L)
        const val DEADTIME = 10L
        const val STEP_PIPS = 5
    }
}
