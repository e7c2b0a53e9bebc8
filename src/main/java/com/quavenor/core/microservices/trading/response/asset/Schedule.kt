/*
 * Holds a Long open and close pair that Gson fills from the "open" and "close" keys, and moves it
 * through Android Parcels with hand-written code.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.util.DataModel
import parceling.Parcelized
import com.google.gson.annotations.SerializedName

@DataModel
@Parcelized
data class Schedule(
    @field:SerializedName("open") val open: Long,
    @field:SerializedName("close") val close: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> =
            object : Parcelable.Creator<Schedule> {
                override fun createFromParcel(parcel: Parcel): Schedule {
                    // Arguments run left to right, so the first readLong becomes open and the
                    // second close, the same order writeToParcel writes them.
                    return Schedule(parcel.readLong(), parcel.readLong())
                }

                override fun newArray(size: Int): Array<Schedule?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(open)
        out.writeLong(close)
    }
}
