package com.quavenor.core.microservices.trading.response.position

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/**
 * How a take-profit or stop-loss level is given: as a price, a distance (percent, pips, delta), a
 * profit-and-loss amount, an expiration or a quantity. The JSON carries the lower-case name.
 */
enum class TPSLKind : Parcelable {
    @SerializedName("percent") PERCENT,
    @SerializedName("price") PRICE,
    @SerializedName("pips") PIPS,
    @SerializedName("pnl") PNL,
    @SerializedName("delta") DELTA,
    @SerializedName("expiration") EXPIRATION,
    @SerializedName("quantity") QUANTITY,

    @DefaultEnumValue
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TPSLKind> {
        /** The price distance under its other name: the same kind as [DELTA]. */
        @JvmField
        val DIFF = DELTA

        override fun createFromParcel(source: Parcel): TPSLKind = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<TPSLKind?> = arrayOfNulls(size)
    }
}
