/*
 * Holds one rollover record parsed from JSON by Gson through the SerializedName keys, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the four fields
 * in declaration order, and CREATOR rebuilds the item by reading them back in that same order.
 */
package com.quavenor.core.microservices.binaryoptions.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an instance built without arguments has rolloverId -1 and
 * zeros elsewhere.
 */
data class RolloverItem(
    @field:SerializedName("rollover_id")
    private val rolloverId: Long = -1L,
    @field:SerializedName("prev_expiration_time")
    private val prevExpirationTime: Long = 0L,
    @field:SerializedName("prev_amount")
    private val prevAmount: Double = 0.0,
    @field:SerializedName("rolled_at")
    private val rolledAt: Long = 0L
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RolloverItem> = object : Parcelable.Creator<RolloverItem> {
            // Arguments are matched by position, so the reads must follow the long, long, double,
            // long order used in writeToParcel.
            override fun createFromParcel(parcel: Parcel): RolloverItem {
                return RolloverItem(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<RolloverItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(rolloverId)
            writeLong(prevExpirationTime)
            writeDouble(prevAmount)
            writeLong(rolledAt)
        }
    }
}
