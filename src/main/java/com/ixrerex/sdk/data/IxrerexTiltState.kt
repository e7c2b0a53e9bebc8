/*
 * A tilt reading crosses a Parcel as three ints, and CREATOR rebuilds it on the other side.
 */
package com.ixrerex.sdk.data

import android.os.Parcel
import android.os.Parcelable

/**
 * How far a document is tilted, and the angle it must reach.
 */
data class IxrerexTiltState(val currentAngle: Int, val targetAngle: Int, val isAngleTooHigh: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order createFromParcel reads them, so changing one order without
     * the other mixes them up.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentAngle)
        parcel.writeInt(targetAngle)
        // The flag travels as 1 or 0, and any value other than 1 reads back as false.
        parcel.writeInt(if (isAngleTooHigh) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IxrerexTiltState> {
            override fun createFromParcel(parcel: Parcel) = IxrerexTiltState(parcel.readInt(), parcel.readInt(), parcel.readInt() == 1)
            override fun newArray(size: Int): Array<IxrerexTiltState?> = arrayOfNulls(size)
        }
    }
}
