package com.quavenor.core.microservices.trading.response.position

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One part of a trading position (a position can be built from several fills): its id, the
 * quantity and the price and time it was opened at.
 */
data class SubPosition(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("count") val count: Double = 0.0,
    @SerializedName("open_price") val openPrice: Double = 0.0,
    @SerializedName("open_time") val openTime: Long = 0L
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(count)
        dest.writeDouble(openPrice)
        dest.writeLong(openTime)
    }

    companion object CREATOR : Parcelable.Creator<SubPosition> {
        override fun createFromParcel(source: Parcel): SubPosition =
            SubPosition(source.readLong(), source.readDouble(), source.readDouble(), source.readLong())

        override fun newArray(size: Int): Array<SubPosition?> = arrayOfNulls(size)
    }
}
