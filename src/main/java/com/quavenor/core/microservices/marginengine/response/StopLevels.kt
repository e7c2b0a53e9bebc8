/*
 * Carries take-profit and stop-loss levels as two doubles, filled from JSON by Gson and passed as
 * a Parcelable.
 */
package com.quavenor.core.microservices.marginengine.response

import com.quavenor.core.util.Keep
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Уровни `take profit` и `stop loss`
 *
 * @property tp take profit level
 * @property sl stop loss level
 */
@Keep
data class StopLevels(
        @SerializedName("tp")
        val tp: Double,

        @SerializedName("sl")
        val sl: Double
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes tp then sl, and createFromParcel reads them back in that same order, so changing one
     * side alone would swap the two levels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeDouble(tp)
            writeDouble(sl)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StopLevels> {
            override fun createFromParcel(source: Parcel) = StopLevels(
                    tp = source.readDouble(),
                    sl = source.readDouble()
            )

            // Parcel uses this to size arrays, whose entries all start as null.
            override fun newArray(size: Int) = arrayOfNulls<StopLevels?>(size)
        }
    }
}
