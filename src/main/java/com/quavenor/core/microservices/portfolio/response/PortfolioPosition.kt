/*
 * A portfolio position that Gson fills from JSON, keeping raw_event as an unparsed JSON tree. The
 * tree becomes a model only when first asked for: a TradingOption for the types isClassicOption
 * picks, and a TradingPosition for every other type. Both are parsed by one plain Gson held in the
 * companion. As a Parcelable it writes each field in a fixed order, and createFromParcel reads
 * them back in that order, with the raw event travelling as its JSON text.
 */
package com.quavenor.core.microservices.portfolio.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.quavenor.config.Platform
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.TradingOption
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.core.microservices.trading.response.position.UnknownReason

/**
 * One position as the portfolio service reports it (get-positions, get-history-positions and the
 * position-changed event). The instrument's own record comes in raw_event: an option record for
 * binary, turbo and blitz options ([rawOption]) and a trading position for every other type
 * ([tradingPosition]).
 */
data class PortfolioPosition(
    @SerializedName("id") val id: String = "",
    @SerializedName("external_id") val externalId: Long = -1L,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("user_balance_id") val balanceId: Long = -1L,
    @SerializedName("status") val status: Status = Status.UNKNOWN,
    @SerializedName("open_client_platform_id") val platform: Platform = Platform.UNKNOWN,
    @SerializedName("open_time") val openTime: Long = 0L,
    @SerializedName("create_at") val createdTime: Long = 0L,
    @SerializedName("update_at") val updatedAt: Long = 0L,
    @SerializedName("invest") val investAmount: Double = 0.0,
    @SerializedName("invest_enrolled") val investment: Double = 0.0,
    @SerializedName("margin") val marginAmount: Double = 0.0,
    @SerializedName("current_price") val currentValue: Double = 0.0,
    @SerializedName("open_quote") val openPrice: Double = 0.0,
    @SerializedName("close_quote") val closePrice: Double = 0.0,
    @SerializedName("execution_price") val executionPrice: Double = 0.0,
    @SerializedName("strike_price") val strikePrice: Double = 0.0,
    @SerializedName("close_profit") val closeAmount: Double = 0.0,
    @SerializedName("close_reason") val closeReason: CloseReason = UnknownReason(),
    @SerializedName("spread") val spread: Double = 0.0,
    @SerializedName("swap") val swap: Double = 0.0,
    @SerializedName("swap_rate") val swapRate: Double = 0.0,
    @SerializedName("margin_profit") val marginProfit: Double = 0.0,
    @SerializedName("stop_loss_level_value") val stopLossLevelValue: Double = 0.0,
    @SerializedName("raw_event") val rawEvent: JsonObject? = null
) : Parcelable {

    // Parcelled by its constant name, which createFromParcel turns back with valueOf().
    enum class Status {
        @SerializedName("open") OPEN,
        @SerializedName("closed") CLOSED,
        @com.quavenor.core.util.DefaultEnumValue UNKNOWN
    }

    /**
     * The option record of a blitz, turbo or binary option, or null for other instrument types (digital,
     * FX and trailing options come as trading-service positions, as `PortfolioPositionAdapter` reads them).
     */
    val rawOption: Any? by lazy {
        // Parsed on first read and then kept. The lazy value is not a constructor property, so a
        // copy() or an instance read from a parcel parses its raw event again, and equals()
        // ignores it. The result is typed Any?, so callers cast it.
        if (rawEvent != null && isClassicOption) gson().fromJson(rawEvent, TradingOption::class.java) else null
    }

    private val parsedTradingPosition: TradingPosition? by lazy {
        // Uses the opposite test to rawOption. With a raw event present, exactly one of the two is
        // non-null; with none, both are null.
        if (rawEvent != null && !isClassicOption) gson().fromJson(rawEvent, TradingPosition::class.java) else null
    }

    // True when instrumentType.isBinary() holds or the type is BLITZ_INSTRUMENT. It is only read
    // inside the lazy blocks, after the constructor has set instrumentType.
    private val isClassicOption: Boolean
        get() = instrumentType.isBinary() || instrumentType == InstrumentType.BLITZ_INSTRUMENT

    /** The trading-service record of a position (digital, FX and trailing options too), or null for the classic options. */
    fun tradingPosition(): TradingPosition? = parsedTradingPosition

    override fun describeContents(): Int = 0

    // Writes in the order createFromParcel reads; a field moved here must move there too.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(externalId)
        instrumentType.writeToParcel(dest, flags)
        dest.writeInt(assetId)
        dest.writeLong(balanceId)
        dest.writeString(status.name)
        // writeParcelable stores the object's class name before its data, so readParcelable needs
        // a class loader to find it again. A null read becomes Platform.UNKNOWN, and closeReason
        // below falls back to UnknownReason in the same way.
        dest.writeParcelable(platform, flags)
        dest.writeLong(openTime)
        dest.writeLong(createdTime)
        dest.writeLong(updatedAt)
        dest.writeDouble(investAmount)
        dest.writeDouble(investment)
        dest.writeDouble(marginAmount)
        dest.writeDouble(currentValue)
        dest.writeDouble(openPrice)
        dest.writeDouble(closePrice)
        dest.writeDouble(executionPrice)
        dest.writeDouble(strikePrice)
        dest.writeDouble(closeAmount)
        dest.writeParcelable(closeReason, flags)
        dest.writeDouble(spread)
        dest.writeDouble(swap)
        dest.writeDouble(swapRate)
        dest.writeDouble(marginProfit)
        dest.writeDouble(stopLossLevelValue)
        // The raw event goes as its JSON text, or as a null string when absent. The read side
        // parses that text back into a JsonObject, so {"id":7} returns as the same tree.
        dest.writeString(rawEvent?.toString())
    }

    // Named CREATOR so the class gets the static CREATOR field that the Parcelable machinery looks
    // up.
    companion object CREATOR : Parcelable.Creator<PortfolioPosition> {
        /** Reads the raw events: their models carry their own field names and adapters. */
        private val rawEventGson by lazy { Gson() }

        /**
         * Shared by every position; built only when the first raw event is parsed.
         */
        private fun gson(): Gson = rawEventGson

        override fun createFromParcel(source: Parcel): PortfolioPosition {
            // This class's loader, used by both readParcelable calls to find the stored Platform
            // and CloseReason classes.
            val loader = PortfolioPosition::class.java.classLoader
            return PortfolioPosition(
                id = source.readString().orEmpty(),
                externalId = source.readLong(),
                instrumentType = InstrumentType.CREATOR.createFromParcel(source),
                assetId = source.readInt(),
                balanceId = source.readLong(),
                status = Status.valueOf(source.readString()!!),
                platform = source.readParcelable(loader) ?: Platform.UNKNOWN,
                openTime = source.readLong(),
                createdTime = source.readLong(),
                updatedAt = source.readLong(),
                investAmount = source.readDouble(),
                investment = source.readDouble(),
                marginAmount = source.readDouble(),
                currentValue = source.readDouble(),
                openPrice = source.readDouble(),
                closePrice = source.readDouble(),
                executionPrice = source.readDouble(),
                strikePrice = source.readDouble(),
                closeAmount = source.readDouble(),
                closeReason = source.readParcelable(loader) ?: UnknownReason(),
                spread = source.readDouble(),
                swap = source.readDouble(),
                swapRate = source.readDouble(),
                marginProfit = source.readDouble(),
                stopLossLevelValue = source.readDouble(),
                rawEvent = source.readString()?.let { JsonParser.parseString(it).asJsonObject }
            )
        }

        override fun newArray(size: Int): Array<PortfolioPosition?> = arrayOfNulls(size)
    }
}
