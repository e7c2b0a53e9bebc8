package com.quavenor.core.microservices.marginengine.response

import com.quavenor.core.util.Keep
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Описание данных о комиссии - Commission.
 *
 * @property openFixed комиссия при открытии позиции, фиксированная часть
 * @property openPercent комиссия при открытии позиции, в процентах
 *
 * @see MarginInstrumentData
 */
@Keep
data class CommissionSetting(
        @SerializedName("open_fixed")
        val openFixed: Double,

        @SerializedName("open_percent")
        val openPercent: Double
) : Parcelable {

    /**
     * No field holds a file descriptor, so the content flags stay 0.
     */
    override fun describeContents() = 0

    /**
     * Writes openFixed, then openPercent. CREATOR reads them in the same order, so reordering
     * either side swaps the two values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeDouble(openFixed)
            writeDouble(openPercent)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommissionSetting> {
            override fun createFromParcel(source: Parcel) = CommissionSetting(
                    openFixed = source.readDouble(),
                    openPercent = source.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<CommissionSetting?>(size)
        }
    }
}
