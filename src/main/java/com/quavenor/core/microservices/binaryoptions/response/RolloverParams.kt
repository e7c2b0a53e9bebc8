/*
 * Carries the rollover limits parsed from JSON by Gson, and makes them Parcelable for passing
 * between Android components. The fields are private, so callers can read them only through the
 * four getters. writeToParcel writes the values as four ints in declaration order, and CREATOR
 * reads them back in that order to rebuild the object.
 */
package com.quavenor.core.microservices.binaryoptions.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RolloverParams(
    @field:SerializedName("amount_multiplier")
    private val amountMultiplier: Int,
    @field:SerializedName("max_count")
    private val maxCount: Int,
    @field:SerializedName("offset")
    private val offsetSec: Int,
    @field:SerializedName("deadtime")
    private val deadtimeSec: Int
) : Parcelable {

    fun getAmountMultiplier() = amountMultiplier
    fun getMaxCount() = maxCount
    fun getOffsetSec() = offsetSec
    fun getDeadtimeSec() = deadtimeSec

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RolloverParams> = object : Parcelable.Creator<RolloverParams> {
            // All four values are ints and are passed by position, so swapping two reads would
            // exchange their values without any error.
            override fun createFromParcel(parcel: Parcel): RolloverParams {
                return RolloverParams(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RolloverParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(amountMultiplier)
            writeInt(maxCount)
            writeInt(offsetSec)
            writeInt(deadtimeSec)
        }
    }
}
