/*
 * Holds a named min/max amount pair plus an integer minorUnits count as a Parcelable. The write
 * order (name, min, max, minorUnits) must match the read order in CREATOR; name is non-null, so
 * readString()!! fails only on a parcel laid out differently.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable

data class CommonWithdrawLimit(
    val name: String,
    val min: Double,
    val max: Double,
    val minorUnits: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(min)
        parcel.writeDouble(max)
        parcel.writeInt(minorUnits)
    }

    companion object CREATOR : Parcelable.Creator<CommonWithdrawLimit> {
        override fun createFromParcel(parcel: Parcel): CommonWithdrawLimit {
            return CommonWithdrawLimit(
                name = parcel.readString()!!,
                min = parcel.readDouble(),
                max = parcel.readDouble(),
                minorUnits = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CommonWithdrawLimit?> {
            return arrayOfNulls(size)
        }
    }
}
