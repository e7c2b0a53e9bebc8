/*
 * Holds one named commission entry (min and max bounds, a percentage and a fixed amount) as a
 * Parcelable. writeToParcel emits name, min, max, percent, fixed, and CREATOR reads them back in
 * exactly that order, so adding or reordering a field means changing both sides together.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable

data class CommonWithdrawCommissions(
    val name: String,
    val min: Double,
    val max: Double,
    /** Commission in % */
    val percent: Double,
    val fixed: Double
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(min)
        parcel.writeDouble(max)
        parcel.writeDouble(percent)
        parcel.writeDouble(fixed)
    }

    companion object CREATOR : Parcelable.Creator<CommonWithdrawCommissions> {
        override fun createFromParcel(parcel: Parcel): CommonWithdrawCommissions {
            return CommonWithdrawCommissions(
                name = parcel.readString()!!,
                min = parcel.readDouble(),
                max = parcel.readDouble(),
                percent = parcel.readDouble(),
                fixed = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CommonWithdrawCommissions?> {
            return arrayOfNulls(size)
        }
    }
}
