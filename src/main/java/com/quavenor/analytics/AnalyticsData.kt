/*
 * Carries an analytics event's name, numeric value and string parameters across Parcel boundaries.
 */
package com.quavenor.analytics

import android.os.Parcel
import android.os.Parcelable

data class AnalyticsData(
    val name: String,
    val value: Double,
    val params: Map<String, String>
) : Parcelable {

    class ParcelCreator : Parcelable.Creator<AnalyticsData> {
        override fun createFromParcel(parcel: Parcel): AnalyticsData {
            val name = parcel.readString()!!
            val value = parcel.readDouble()
            val map = mutableMapOf<String, String>()
            // Reads fields in the same order writeToParcel writes them: name, value, entry count,
            // then the key and value of each entry. The !! calls throw if any string read back is
            // null.
            val size = parcel.readInt()
            repeat(size) {
                map[parcel.readString()!!] = parcel.readString()!!
            }
            return AnalyticsData(name, value, map)
        }

        override fun newArray(size: Int): Array<AnalyticsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeDouble(value)
        dest.writeInt(params.size)
        params.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * that name.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<AnalyticsData> = ParcelCreator()
    }
}
