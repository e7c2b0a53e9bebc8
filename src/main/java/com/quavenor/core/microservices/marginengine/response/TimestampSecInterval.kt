/*
 * Describes a from-to interval in seconds, read from JSON by Gson and moved between components as
 * a Parcelable; MarginInstrumentData uses it for its tradable interval.
 */
package com.quavenor.core.microservices.marginengine.response

import com.quavenor.core.util.Keep
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Интервал с точностью до секунды.
 *
 * @property from начало интервала (точность до секунды)
 * @property to конец интервала (точность до секунды)
 */
@Keep
data class TimestampSecInterval(
        @SerializedName("from")
        val from: Long,

        @SerializedName("to")
        val to: Long
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes from before to as two longs, and CREATOR reads them back in that order; the parcel
     * holds no field names, so this order is the only link between them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(from)
            writeLong(to)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimestampSecInterval> {
            override fun createFromParcel(source: Parcel) = TimestampSecInterval(
                    from = source.readLong(),
                    to = source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<TimestampSecInterval>(size)
        }
    }
}
