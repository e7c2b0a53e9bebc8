/*
 * Holds one trading order whose properties are filled from JSON keys given by the @SerializedName
 * annotations, and exposes it to storage code through IOrderStorage. The order can be flattened
 * into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor must read
 * and write the same fields in the same order, with the same 0/1 presence flags before nullable
 * values. equals and hashCode cover the same full set of constructor fields, so equal orders
 * always hash alike.
 */
package com.quavenor.core.microservices.trading.response.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.storage.IOrderStorage
import com.quavenor.core.microservices.trading.response.position.TPSLKind

import java.util.Objects

/**
 * Properties with a leading underscore hold the raw values that orderId, getId, getStatus and
 * getIndex expose.
 */
class TradingOrder(
    @SerializedName("id") val _id: Long = -1L,
    @SerializedName("user_balance_id") val userBalanceId: Long = -1L,
    @SerializedName("create_at") val createAt: Long = 0L,
    @SerializedName("count") val quantity: Double = 0.0,
    @SerializedName("side") val side: OrderSide = OrderSide.UNKNOWN,
    @SerializedName("type") val type: OrderType = OrderType.UNKNOWN,
    @SerializedName("status") val _status: OrderStatus = OrderStatus.UNKNOWN,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("instrument_active_id") val instrumentActiveId: Int = -1,
    @SerializedName("instrument_id") val instrumentId: String = "",
    @SerializedName("instrument_period") val instrumentPeriod: Long = 0L,
    @SerializedName("instrument_expiration") val instrumentExpiration: Long = 0L,
    @SerializedName("leverage") val leverage: Int = 1,
    @SerializedName("limit_price") val limitPrice: Double = -1.0,
    @SerializedName("position_id") val positionId: Long = -1L,
    @SerializedName("stop_price") val stopPrice: Double = -1.0,
    @SerializedName("underlying_price") val underlyingPrice: Double = 0.0,
    @SerializedName("avg_price") val avgPrice: Double = 0.0,
    @SerializedName("reject_status") val rejectStatus: OrderRejectStatus? = null,
    @SerializedName("basic_stoplimit_amount") val basicStopLimitAmount: Double = 0.0,
    @SerializedName("take_profit_level_type") val takeProfitLevelType: TPSLKind? = null,
    @SerializedName("take_profit_level_value") val takeProfitLevelValue: Double? = null,
    @SerializedName("stop_loss_level_type") val stopLossLevelType: TPSLKind? = null,
    @SerializedName("stop_loss_level_value") val stopLossLevelValue: Double? = null,
    @SerializedName("trailing_stop_distance") val trailingStopDistance: Double = -1.0,
    @SerializedName("index") val _index: Long = 0L,
    @SerializedName("last_index") val lastIndex: Long = 0L,
    @SerializedName("is_margin_isolated") val isMarginIsolated: Boolean? = false,
    @SerializedName("requested_margin") val requestedMargin: Double = 0.0,
    @SerializedName("keep_position_open") val keepPositionOpen: Boolean = false
) : IOrderStorage, Parcelable {

    // Returns the raw numeric id, while getId returns the same value as a string.
    val orderId: Long
        get() = _id

    // Only FILLED, CANCELED and REJECTED count as closed, so any other status, UNKNOWN included,
    // reads as open.
    val isClosed: Boolean
        get() = _status == OrderStatus.FILLED || _status == OrderStatus.CANCELED || _status == OrderStatus.REJECTED

    // True only for BUY, so SELL and UNKNOWN both give false.
    val isCall: Boolean
        get() = side == OrderSide.BUY

    // Chooses the price that triggers the order. For example, a LIMIT order with limitPrice 1.25
    // gives 1.25, and a STOP order built without stopPrice gives its -1.0 default. Every other
    // type gives 0.0.
    val activationPrice: Double
        get() = when (type) {
            OrderType.STOP -> stopPrice
            OrderType.LIMIT -> limitPrice
            else -> 0.0
        }

    // Turns the Long id into text, so an id of 42 gives "42" and the default -1 gives "-1".
    override fun getId(): String = _id.toString()

    override fun getStatus(): OrderStatus = _status

    // Any lastIndex above zero wins. With lastIndex 0 and _index 7 the result is 7, and with
    // lastIndex 9 it is 9. A negative lastIndex also falls back to _index.
    override fun getIndex(): Long {
        // Prefer last_index when it is set, otherwise fall back to index
        return if (lastIndex > 0L) lastIndex
        else _index
    }

    // Reads fields in exactly the order writeToParcel writes them, so any change to one must be
    // mirrored in the other. OrderType.valueOf throws on a name it does not know, and the !! on
    // instrumentId throws if a null string was read. Each nullable field is read as an int flag
    // first, with 0 meaning null and no value following.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        OrderSide.CREATOR.createFromParcel(parcel),
        OrderType.valueOf(parcel.readString()!!),
        OrderStatus.CREATOR.createFromParcel(parcel),
        InstrumentType.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable(TradingOrder::class.java.classLoader),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else TPSLKind.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else TPSLKind.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readInt() != 0
    )

    // Writes the layout the Parcel constructor reads back, field by field in the same order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeLong(userBalanceId)
        parcel.writeLong(createAt)
        parcel.writeDouble(quantity)
        side.writeToParcel(parcel, flags)
        // The type goes out as its enum name rather than through a CREATOR, which is why the
        // constructor rebuilds it with OrderType.valueOf.
        parcel.writeString(type.name)
        _status.writeToParcel(parcel, flags)
        instrumentType.writeToParcel(parcel, flags)
        parcel.writeInt(instrumentActiveId)
        parcel.writeString(instrumentId)
        parcel.writeLong(instrumentPeriod)
        parcel.writeLong(instrumentExpiration)
        parcel.writeInt(leverage)
        parcel.writeDouble(limitPrice)
        parcel.writeLong(positionId)
        parcel.writeDouble(stopPrice)
        parcel.writeDouble(underlyingPrice)
        parcel.writeDouble(avgPrice)
        // writeParcelable records null on its own, so rejectStatus needs no presence flag, and
        // readParcelable returns it as null again.
        parcel.writeParcelable(rejectStatus, flags)
        parcel.writeDouble(basicStopLimitAmount)

        // A present value writes 1 and then the value, and an absent one writes a lone 0. The let
        // block ends in a call returning Unit, which is non-null, so the elvis branch runs only
        // when the property itself is null.
        takeProfitLevelType?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // Same flag-then-value pattern as above, applied to a nullable Double.
        takeProfitLevelValue?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        // Same presence flag as the take-profit type, so the reader knows whether a TPSLKind
        // follows.
        stopLossLevelType?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // The last nullable Double, written with the same 0/1 presence flag.
        stopLossLevelValue?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        parcel.writeDouble(trailingStopDistance)
        parcel.writeLong(_index)
        parcel.writeLong(lastIndex)
        // Stores three states in up to two ints. true is written as 1,1, false as 1,0 and null as
        // a single 0.
        isMarginIsolated?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeDouble(requestedMargin)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and read back with !=
        // 0.
        parcel.writeInt(if (keepPositionOpen) 1 else 0)
    }

    // Returns 0 because nothing written by this class is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Compares every constructor field. Double.compare treats NaN as equal to NaN and 0.0 as
    // different from -0.0, which matches how Double.hashCode behaves. Objects.equals handles the
    // nullable boxed Doubles, where both being null counts as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TradingOrder) return false

        if (_id != other._id) return false
        if (userBalanceId != other.userBalanceId) return false
        if (createAt != other.createAt) return false
        if (java.lang.Double.compare(quantity, other.quantity) != 0) return false
        if (side != other.side) return false
        if (type != other.type) return false
        if (_status != other._status) return false
        if (instrumentType != other.instrumentType) return false
        if (instrumentActiveId != other.instrumentActiveId) return false
        if (instrumentId != other.instrumentId) return false
        if (instrumentPeriod != other.instrumentPeriod) return false
        if (instrumentExpiration != other.instrumentExpiration) return false
        if (leverage != other.leverage) return false
        if (java.lang.Double.compare(limitPrice, other.limitPrice) != 0) return false
        if (positionId != other.positionId) return false
        if (java.lang.Double.compare(stopPrice, other.stopPrice) != 0) return false
        if (java.lang.Double.compare(underlyingPrice, other.underlyingPrice) != 0) return false
        if (java.lang.Double.compare(avgPrice, other.avgPrice) != 0) return false
        if (rejectStatus != other.rejectStatus) return false
        if (java.lang.Double.compare(basicStopLimitAmount, other.basicStopLimitAmount) != 0) return false
        if (takeProfitLevelType != other.takeProfitLevelType) return false
        if (!Objects.equals(takeProfitLevelValue, other.takeProfitLevelValue)) return false
        if (stopLossLevelType != other.stopLossLevelType) return false
        if (!Objects.equals(stopLossLevelValue, other.stopLossLevelValue)) return false
        if (java.lang.Double.compare(trailingStopDistance, other.trailingStopDistance) != 0) return false
        if (_index != other._index) return false
        if (lastIndex != other.lastIndex) return false
        if (isMarginIsolated != other.isMarginIsolated) return false
        if (java.lang.Double.compare(requestedMargin, other.requestedMargin) != 0) return false
        if (keepPositionOpen != other.keepPositionOpen) return false

        return true
    }

    // Folds each field in with the usual multiply-by-31 step, and null fields add 0. It covers the
    // same fields as equals, so orders that are equal always get the same hash.
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + userBalanceId.hashCode()
        result = 31 * result + createAt.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + _status.hashCode()
        result = 31 * result + instrumentType.hashCode()
        result = 31 * result + instrumentActiveId
        result = 31 * result + instrumentId.hashCode()
        result = 31 * result + instrumentPeriod.hashCode()
        result = 31 * result + instrumentExpiration.hashCode()
        result = 31 * result + leverage
        result = 31 * result + limitPrice.hashCode()
        result = 31 * result + positionId.hashCode()
        result = 31 * result + stopPrice.hashCode()
        result = 31 * result + underlyingPrice.hashCode()
        result = 31 * result + avgPrice.hashCode()
        result = 31 * result + (rejectStatus?.hashCode() ?: 0)
        result = 31 * result + basicStopLimitAmount.hashCode()
        result = 31 * result + (takeProfitLevelType?.hashCode() ?: 0)
        result = 31 * result + (takeProfitLevelValue?.hashCode() ?: 0)
        result = 31 * result + (stopLossLevelType?.hashCode() ?: 0)
        result = 31 * result + (stopLossLevelValue?.hashCode() ?: 0)
        result = 31 * result + trailingStopDistance.hashCode()
        result = 31 * result + _index.hashCode()
        result = 31 * result + lastIndex.hashCode()
        result = 31 * result + (isMarginIsolated?.hashCode() ?: 0)
        result = 31 * result + requestedMargin.hashCode()
        result = 31 * result + keepPositionOpen.hashCode()
        return result
    }

    // Prints every constructor field under its property name, underscore names included.
    override fun toString(): String {
        return "TradingOrder(_id=$_id, userBalanceId=$userBalanceId, createAt=$createAt, quantity=$quantity, side=$side, type=$type, _status=$_status, instrumentType=$instrumentType, instrumentActiveId=$instrumentActiveId, instrumentId=$instrumentId, instrumentPeriod=$instrumentPeriod, instrumentExpiration=$instrumentExpiration, leverage=$leverage, limitPrice=$limitPrice, positionId=$positionId, stopPrice=$stopPrice, underlyingPrice=$underlyingPrice, avgPrice=$avgPrice, rejectStatus=$rejectStatus, basicStopLimitAmount=$basicStopLimitAmount, takeProfitLevelType=$takeProfitLevelType, takeProfitLevelValue=$takeProfitLevelValue, stopLossLevelType=$stopLossLevelType, stopLossLevelValue=$stopLossLevelValue, trailingStopDistance=$trailingStopDistance, _index=$_index, lastIndex=$lastIndex, isMarginIsolated=$isMarginIsolated, requestedMargin=$requestedMargin, keepPositionOpen=$keepPositionOpen)"
    }

    // Naming the companion CREATOR gives the class a static field of that name. Android looks up
    // that field when it rebuilds an order through readParcelable or a typed array read.
    companion object CREATOR : Parcelable.Creator<TradingOrder> {
        override fun createFromParcel(parcel: Parcel): TradingOrder {
            return TradingOrder(parcel)
        }

        /**
         * Returns an array of nulls, which the caller then fills with orders.
         */
        override fun newArray(size: Int): Array<TradingOrder?> {
            return arrayOfNulls(size)
        }
    }
}
