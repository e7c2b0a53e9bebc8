/*
 * Holds an instrument's open and close times in seconds, read from the JSON fields "open" and
 * "close" and passed between Android components as a Parcelable. writeToParcel writes the open
 * time, then the close time, and ParcelCreator reads them back in that order.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.util.ApiResponse
import gh.PagerPageLambda
import com.google.gson.annotations.SerializedName

/**
 * Open and close times of an instrument schedule.
 *
 * @property openSeconds      - open time in seconds
 * @property closeSeconds     - close time in seconds
 */
@StabilityInferred(parameters = 0)
@ApiResponse
data class InstrumentSchedule(
    @SerializedName("open") override val openSeconds: Long,
    @SerializedName("close") override val closeSeconds: Long
) : Parcelable, PagerPageLambda {

    companion object {
        /**
         * Android looks up a static CREATOR field on Parcelable classes, so JvmField exposes it as
         * one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InstrumentSchedule> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<InstrumentSchedule> {
        /**
         * The first long is the open time, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel) =
            InstrumentSchedule(parcel.readLong(), parcel.readLong())

        override fun newArray(size: Int): Array<InstrumentSchedule?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(openSeconds)
        dest.writeLong(closeSeconds)
    }
}
