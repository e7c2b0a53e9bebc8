/*
 * A portfolio order that Gson fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel puts the fields into the parcel one after another, and
 * CREATOR.createFromParcel takes them out in that same order. A field added at different positions
 * in the two shifts every later read.
 */
package com.quavenor.core.microservices.portfolio.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.microservices.trading.response.order.TradingOrder

/**
 * One order as the portfolio service reports it (get-orders and the order-changed event); the
 * trading service's order record comes in raw_event.
 */
data class PortfolioOrder(
    @SerializedName("id") val id: String = "",
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("kind") val kind: OrderKind = OrderKind.UNKNOWN,
    @SerializedName("status") val status: OrderStatus = OrderStatus.UNKNOWN,
    @SerializedName("user_balance_id") val userBalanceId: Long = -1L,
    @SerializedName("user_id") val userId: Long = -1L,
    @SerializedName("raw_event") val rawEvent: TradingOrder = TradingOrder()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        instrumentType.writeToParcel(dest, flags)
        // Written as the constant's name (DEFERRED), not by toString(), which gives the lower-case
        // form (deferred) that valueOf() on the read side would not find.
        dest.writeString(kind.name)
        status.writeToParcel(dest, flags)
        dest.writeLong(userBalanceId)
        dest.writeLong(userId)
        rawEvent.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<PortfolioOrder> {
        /**
         * Reads in writeToParcel's order. The kind string comes from kind.name, and the parcel
         * never holds null there.
         */
        override fun createFromParcel(source: Parcel): PortfolioOrder = PortfolioOrder(
            id = source.readString().orEmpty(),
            instrumentType = InstrumentType.CREATOR.createFromParcel(source),
            kind = OrderKind.valueOf(source.readString()!!),
            status = OrderStatus.CREATOR.createFromParcel(source),
            userBalanceId = source.readLong(),
            userId = source.readLong(),
            rawEvent = TradingOrder(source)
        )

        override fun newArray(size: Int): Array<PortfolioOrder?> = arrayOfNulls(size)
    }
}
