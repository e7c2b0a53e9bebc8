/*
 * The argument bundle is resolved in a fixed order. A stored position wins, then a stored order,
 * and only when both are absent are the loose fields read into a new TpslParams. Parcelable and
 * Serializable lookups switch to the class-typed getters from API level 33.
 */
package h70

import android.os.Build
import android.os.Bundle
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import mappers.toOrderTpslParams
import mappers.toPositionTpslParams

/**
 * Reads the [TpslParams] that the TP/SL dialogs' navigation entries put in their arguments: a
 * position (key_position), a pending order (key_order), or the raw values of a new deal. The
 * source is stored by its ordinal under key_source.
 */
object TpslParamsReader {

    /**
     * Does not throw on missing keys: absent ints, doubles and booleans read as 0, 0.0 and false.
     */
    fun read(bundle: Bundle): TpslParams {
        // A missing key reads as -1, and getOrNull turns that or any out-of-range ordinal into
        // null, so both fall back to UNKNOWN.
        val source = TpslChangeSource.entries.getOrNull(bundle.getInt("key_source", -1))
            ?: TpslChangeSource.UNKNOWN
        // Early return: when a position is present, any order or loose fields in the same bundle
        // are ignored.
        bundle.parcelable<Position>("key_position")?.let { return it.toPositionTpslParams(source) }
        // Reached only without a position; a present order likewise skips the loose fields.
        bundle.parcelable<Order>("key_order")?.let { return it.toOrderTpslParams(source) }

        // A missing instrument type falls back to UNKNOWN.
        val instrumentType = serializable(bundle, "key_instrument_type") ?: InstrumentType.UNKNOWN
        // Zero stands for "not set": the entries write 0.0 when a value is missing.
        val pending = bundle.getDouble("key_pending_value").takeIf { it != 0.0 }
        // Same zero rule as the pending price: 5.0 stays 5.0, while 0.0 or an absent key gives
        // null.
        val takeProfitPercent = bundle.getDouble("key_take_profit").takeIf { it != 0.0 }
        val stopLossPercent = bundle.getDouble("key_stop_loss").takeIf { it != 0.0 }
        // Prices use key presence instead of the zero rule, so a stored 0.0 still becomes a PRICE
        // level.
        val takeProfitPrice = if (bundle.containsKey("key_take_profit_price")) {
            TPSLLevel.fromDouble(TPSLKind.PRICE, bundle.getDouble("key_take_profit_price"))
        } else null
        val stopLossPrice = if (bundle.containsKey("key_stop_loss_price")) {
            TPSLLevel.fromDouble(TPSLKind.PRICE, bundle.getDouble("key_stop_loss_price"))
        } else null
        // Leverage is read from key_multiplier. A missing asset id, leverage or amount reads as 0,
        // and a missing direction gives isLong false.
        return TpslParams(
            assetId = bundle.getInt("key_asset_id"),
            instrumentType = instrumentType,
            leverage = bundle.getInt("key_multiplier"),
            amount = bundle.getDouble("key_amount"),
            isLong = bundle.getBoolean("key_is_long"),
            pendingPrice = pending,
            source = source,
            tpsl = Tpsl(
                takeProfitPercent = takeProfitPercent,
                stopLossPercent = stopLossPercent,
                takeProfit = takeProfitPrice,
                stopLoss = stopLossPrice,
                keepPositionOpen = bundle.getBoolean("KEY_KEEP_POSITION_OPEN")
            )
        )
    }

    /**
     * The reified T supplies the class for the API 33 typed getter and the expected type for the
     * deprecated untyped one.
     */
    @Suppress("DEPRECATION")
    private inline fun <reified T : android.os.Parcelable> Bundle.parcelable(key: String): T? =
        if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java) else getParcelable(key)

    /**
     * Below API 33 the untyped result is cast with as?, so a value of another type yields null
     * instead of throwing.
     */
    @Suppress("DEPRECATION")
    private fun serializable(bundle: Bundle, key: String): InstrumentType? =
        if (Build.VERSION.SDK_INT >= 33) bundle.getSerializable(key, InstrumentType::class.java)
        else bundle.getSerializable(key) as? InstrumentType
}
