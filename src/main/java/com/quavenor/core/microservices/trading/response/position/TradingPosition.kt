/*
 * TradingPosition holds one trading position: Gson fills it from JSON using the SerializedName
 * keys, and Android Parcel carries it between components. Its Status and Type enums bring their
 * own Gson adapters, which turn server strings into constants and fall back to UNKNOWN for null or
 * unrecognised input. writeToParcel writes every field in a fixed order, and
 * TradingPositionCreator reads them back in exactly that order, so any field added, removed or
 * reordered must change both sides the same way. Nullable values carry an int presence flag before
 * the value, and lists carry a size prefix before their elements.
 */
package com.quavenor.core.microservices.trading.response.position

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Ids
 * and order ids default to -1, times to 0, leverage and the currency unit and rate to 1, and the
 * trailing stop fields to -1.0.
 */
data class TradingPosition(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("user_balance_id") val userBalanceId: Long = -1,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("instrument_id") val instrumentId: String = "",
    @SerializedName("instrument_active_id") val instrumentActiveId: Int = -1,
    @SerializedName("instrument_expiration") val instrumentExpiration: Long = 0L,
    @SerializedName("instrument_period") val instrumentPeriod: Long = 0,
    @SerializedName("instrument_strike") val instrumentStrike: Double = 0.0,
    @SerializedName("instrument_strike_value") val instrumentStrikeValue: Long = 0,
    @SerializedName("instrument_dir") val instrumentDir: Direction = Direction.UNKNOWN,
    @SerializedName("status") val status: Status = Status.UNKNOWN,
    @SerializedName("type") val type: Type = Type.UNKNOWN,
    @SerializedName("count") val count: Double = 0.0,
    @SerializedName("count_realized") val countRealized: Double = 0.0,
    @SerializedName("leverage") val leverage: Int = 1,
    @SerializedName("buy_amount") val buyAmount: Double = 0.0,
    @SerializedName("sell_amount") val sellAmount: Double = 0.0,
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("close_effect_amount") val closeEffectAmount: Double = 0.0,
    @SerializedName("close_underlying_price") val closeUnderlyingPrice: Double = 0.0,
    @SerializedName("open_underlying_price") val openUnderlyingPrice: Double = 0.0,
    @SerializedName("open_client_platform_id") val openClientPlatform: Platform = Platform.UNKNOWN,
    @SerializedName("close_reason") val closeReason: CloseReason = UnknownReason(),
    @SerializedName("buy_avg_price") val buyAvgPrice: Double = 0.0,
    @SerializedName("buy_avg_price_enrolled") val buyAvgPriceEnrolled: Double = 0.0,
    @SerializedName("sell_avg_price") val sellAvgPrice: Double = 0.0,
    @SerializedName("sell_avg_price_enrolled") val sellAvgPriceEnrolled: Double = 0.0,
    @SerializedName("pnl_realized") val pnlRealized: Double = 0.0,
    @SerializedName("create_at") val createAt: Long = 0L,
    @SerializedName("update_at") val updateAt: Long = 0L,
    @SerializedName("close_at") val closeAt: Long = 0L,
    @SerializedName("stop_lose_order_id") val stopLoseOrderId: Long = -1L,
    @SerializedName("take_profit_order_id") val takeProfitOrderId: Long = -1L,
    @SerializedName("stop_loss_level_value") val stopLossLevelValue: Double? = null,
    @SerializedName("take_profit_level_value") val takeProfitLevelValue: Double? = null,
    @SerializedName("swap") val swap: Double = 0.0,
    @SerializedName("custodial") val custodial: Double = 0.0,
    @SerializedName("custodial_last_age") val custodialLastAge: Int = 0,
    @SerializedName("charge") val charge: Double = 0.0,
    @SerializedName("margin_call") val marginCall: Double = 0.0,
    @SerializedName("currency_unit") val currencyUnit: Double = 1.0,
    @SerializedName("currency_rate") val currencyRate: Double = 1.0,
    @SerializedName("extra_data") val extraData: ExtraData? = null,
    @SerializedName("order_ids") val ordersIds: List<Long> = emptyList(),
    @SerializedName("items") val items: List<SubPosition> = emptyList(),
    @SerializedName("dividends") val dividends: Double = 0.0,
    @SerializedName("change_order_id") val changeOrderId: Long = -1L,
    @SerializedName("open_quote_cur_to_account_cur_rate_ask") val openQuoteCurToAccountCurRateAsk: Double = 0.0,
    @SerializedName("close_quote_cur_to_account_cur_rate_bid") val closeQuoteCurToAccountCurRateBid: Double = 0.0,
    @SerializedName("currency_conversion_model") val currencyConversionModel: CurrencyConversionModel = CurrencyConversionModel.UNKNOWN,
    @SerializedName("trailing_stop_level_value") val trailingStopLevelValue: Double = -1.0,
    @SerializedName("trailing_stop_distance") val trailingStopDistance: Double = -1.0,
    @SerializedName("is_margin_isolated") val isMarginIsolated: Boolean? = false,
    @SerializedName("keep_position_open") val keepPositionOpen: Boolean? = null,
    @SerializedName("additional_margin") val additionalMargin: Double? = null,
) : Parcelable {

    // nullSafe = false hands JSON null to this adapter instead of Gson's null wrapper, so a null
    // "status" becomes UNKNOWN rather than a null field.
    @JsonAdapter(value = Status.JsonAdapter::class, nullSafe = false)
    enum class Status(
        val serverValue: String
    ) {

        /**
         * UNKNOWN still has a server string, so writing it emits "_unknown", and reading
         * "_unknown" maps back to UNKNOWN.
         */
        UNKNOWN("_unknown"),
        OPEN("open"),
        CLOSED("closed");

        class JsonAdapter : TypeAdapter<Status>() {

            /**
             * Writes the server string, for example CLOSED becomes "closed", not the constant
             * name.
             */
            override fun write(out: JsonWriter, value: Status?) {
                if (value == null) {
                    out.nullValue()
                } else {
                    out.value(value.serverValue)
                }
            }

            /**
             * The null branch must call nextNull to consume the token, or the reader would stay
             * stuck on it. A numeric token is read as its text by nextString and, matching
             * nothing, gives UNKNOWN.
             */
            override fun read(reader: JsonReader): Status {
                return if (reader.peek() != JsonToken.NULL) {
                    fromServerValue(reader.nextString())
                } else {
                    reader.nextNull()
                    UNKNOWN
                }
            }
        }

        companion object {

            @JvmStatic
            fun fromServerValue(value: String?): Status {
                // Matching is exact and case-sensitive: "open" gives OPEN, while "OPEN" or any new
                // server status gives UNKNOWN instead of failing the whole parse.
                if (value == null) return UNKNOWN

                return values().find { it.serverValue == value } ?: UNKNOWN
            }
        }
    }

    // Same scheme as Status: the adapter handles null itself and maps it to UNKNOWN.
    @JsonAdapter(value = Type.JsonAdapter::class, nullSafe = false)
    enum class Type(
        val serverValue: String
    ) {

        UNKNOWN("_unknown"),
        LONG("long"),
        SHORT("short");

        class JsonAdapter : TypeAdapter<Type>() {

            override fun write(out: JsonWriter, value: Type?) {
                if (value == null) {
                    out.nullValue()
                } else {
                    out.value(value.serverValue)
                }
            }

            /**
             * A null token is consumed and gives UNKNOWN. A string goes through fromServerValue,
             * so "short" gives SHORT.
             */
            override fun read(reader: JsonReader): Type {
                return if (reader.peek() != JsonToken.NULL) {
                    fromServerValue(reader.nextString())
                } else {
                    reader.nextNull()
                    UNKNOWN
                }
            }
        }

        companion object {

            @JvmStatic
            fun fromServerValue(value: String?): Type {
                if (value == null) return UNKNOWN

                // Linear search over the three constants. Anything other than "_unknown", "long"
                // or "short" falls back to UNKNOWN.
                return values().find { it.serverValue == value } ?: UNKNOWN
            }
        }
    }

    // Rebuilds a position from a Parcel written by writeToParcel. Each argument in the constructor
    // call reads the next value, so the argument order is the wire format.
    class TradingPositionCreator : Parcelable.Creator<TradingPosition> {
        override fun createFromParcel(source: Parcel): TradingPosition {
            // Named arguments are evaluated in source order, which keeps the reads in sequence.
            // Status, Type and CurrencyConversionModel come back through valueOf on the constant
            // name, so they need exactly the names that writeToParcel stored. Each nullable field
            // first reads its flag, for example flag 1 followed by 2.5 gives stopLossLevelValue
            // 2.5. Each list first reads its length, so 2 followed by 5 and 9 gives ordersIds [5,
            // 9].
            return TradingPosition(
                id = source.readLong(),
                userBalanceId = source.readLong(),
                instrumentType = InstrumentType.CREATOR.createFromParcel(source),
                instrumentId = source.readString()!!,
                instrumentActiveId = source.readInt(),
                instrumentExpiration = source.readLong(),
                instrumentPeriod = source.readLong(),
                instrumentStrike = source.readDouble(),
                instrumentStrikeValue = source.readLong(),
                instrumentDir = Direction.CREATOR.createFromParcel(source),
                status = Status.valueOf(source.readString()!!),
                type = Type.valueOf(source.readString()!!),
                count = source.readDouble(),
                countRealized = source.readDouble(),
                leverage = source.readInt(),
                buyAmount = source.readDouble(),
                sellAmount = source.readDouble(),
                commission = source.readDouble(),
                closeEffectAmount = source.readDouble(),
                closeUnderlyingPrice = source.readDouble(),
                openUnderlyingPrice = source.readDouble(),
                openClientPlatform = source.readParcelable(TradingPosition::class.java.classLoader)!!,
                closeReason = source.readParcelable(TradingPosition::class.java.classLoader)!!,
                buyAvgPrice = source.readDouble(),
                buyAvgPriceEnrolled = source.readDouble(),
                sellAvgPrice = source.readDouble(),
                sellAvgPriceEnrolled = source.readDouble(),
                pnlRealized = source.readDouble(),
                createAt = source.readLong(),
                updateAt = source.readLong(),
                closeAt = source.readLong(),
                stopLoseOrderId = source.readLong(),
                takeProfitOrderId = source.readLong(),
                stopLossLevelValue = if (source.readInt() == 0) null else source.readDouble(),
                takeProfitLevelValue = if (source.readInt() == 0) null else source.readDouble(),
                swap = source.readDouble(),
                custodial = source.readDouble(),
                custodialLastAge = source.readInt(),
                charge = source.readDouble(),
                marginCall = source.readDouble(),
                currencyUnit = source.readDouble(),
                currencyRate = source.readDouble(),
                extraData = if (source.readInt() == 0) null else ExtraData.CREATOR.createFromParcel(source),
                // size-prefixed lists
                ordersIds = List(source.readInt()) { source.readLong() },
                items = List(source.readInt()) { SubPosition.CREATOR.createFromParcel(source) },
                dividends = source.readDouble(),
                changeOrderId = source.readLong(),
                openQuoteCurToAccountCurRateAsk = source.readDouble(),
                closeQuoteCurToAccountCurRateBid = source.readDouble(),
                currencyConversionModel = CurrencyConversionModel.valueOf(source.readString()!!),
                trailingStopLevelValue = source.readDouble(),
                trailingStopDistance = source.readDouble(),
                isMarginIsolated = if (source.readInt() == 0) null else source.readInt() != 0,
                keepPositionOpen = if (source.readInt() == 0) null else source.readInt() != 0,
                additionalMargin = if (source.readInt() == 0) null else source.readDouble(),
            )
        }

        /**
         * Returns an array of nulls that the Parcelable framework fills.
         */
        override fun newArray(size: Int): Array<TradingPosition?> {
            return arrayOfNulls(size)
        }
    }

    // The parcel holds no file descriptors, so no content flags are reported.
    override fun describeContents(): Int = 0

    // The write order here is the only contract with createFromParcel. Each write has a matching
    // read at the same position.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(userBalanceId)
        // InstrumentType writes itself inline with no class header, which is why the reader calls
        // InstrumentType.CREATOR directly instead of readParcelable.
        instrumentType.writeToParcel(dest, flags)
        dest.writeString(instrumentId)
        dest.writeInt(instrumentActiveId)
        dest.writeLong(instrumentExpiration)
        dest.writeLong(instrumentPeriod)
        dest.writeDouble(instrumentStrike)
        dest.writeLong(instrumentStrikeValue)
        instrumentDir.writeToParcel(dest, flags)
        // Status and Type are stored by constant name, for example OPEN, not by their server
        // strings.
        dest.writeString(status.name)
        dest.writeString(type.name)
        dest.writeDouble(count)
        dest.writeDouble(countRealized)
        dest.writeInt(leverage)
        dest.writeDouble(buyAmount)
        dest.writeDouble(sellAmount)
        dest.writeDouble(commission)
        dest.writeDouble(closeEffectAmount)
        dest.writeDouble(closeUnderlyingPrice)
        dest.writeDouble(openUnderlyingPrice)
        // writeParcelable also records the concrete class. The reader uses that class with this
        // class's loader to restore the right subtype, for example an UnknownReason close reason.
        dest.writeParcelable(openClientPlatform, flags)
        dest.writeParcelable(closeReason, flags)
        dest.writeDouble(buyAvgPrice)
        dest.writeDouble(buyAvgPriceEnrolled)
        dest.writeDouble(sellAvgPrice)
        dest.writeDouble(sellAvgPriceEnrolled)
        dest.writeDouble(pnlRealized)
        dest.writeLong(createAt)
        dest.writeLong(updateAt)
        dest.writeLong(closeAt)
        dest.writeLong(stopLoseOrderId)
        dest.writeLong(takeProfitOrderId)
        // The let block returns Unit, not null, so the elvis branch runs only when the value is
        // null. A value of 1.25 writes 1 then 1.25, and null writes just 0.
        stopLossLevelValue?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        // Uses the same presence flag as the stop loss level, read back in the same position.
        takeProfitLevelValue?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        dest.writeDouble(swap)
        dest.writeDouble(custodial)
        dest.writeInt(custodialLastAge)
        dest.writeDouble(charge)
        dest.writeDouble(marginCall)
        dest.writeDouble(currencyUnit)
        dest.writeDouble(currencyRate)
        // The flag is needed because ExtraData.CREATOR would otherwise try to read fields that
        // were never written for a null value.
        extraData?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // Size prefix then elements: [5, 9] writes 2, 5, 9. An empty list writes only 0, and the
        // reader then builds an empty list.
        dest.writeInt(ordersIds.size)
        ordersIds.forEach { dest.writeLong(it) }
        dest.writeInt(items.size)
        // Each SubPosition writes itself inline with no flag or class header, matching
        // SubPosition.CREATOR on the read side.
        items.forEach { it.writeToParcel(dest, flags) }
        dest.writeDouble(dividends)
        dest.writeLong(changeOrderId)
        dest.writeDouble(openQuoteCurToAccountCurRateAsk)
        dest.writeDouble(closeQuoteCurToAccountCurRateBid)
        // Stored by constant name and restored with CurrencyConversionModel.valueOf.
        dest.writeString(currencyConversionModel.name)
        dest.writeDouble(trailingStopLevelValue)
        dest.writeDouble(trailingStopDistance)
        // A nullable Boolean takes two ints: the presence flag, then 1 or 0. So false writes 1, 0,
        // true writes 1, 1, and null writes only 0. The default is false, but JSON can still set
        // it to null.
        isMarginIsolated?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        keepPositionOpen?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        // This is the last field written; a new field appended here needs a matching read at the
        // end of createFromParcel.
        additionalMargin?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TradingPosition> = TradingPositionCreator()
    }
}
