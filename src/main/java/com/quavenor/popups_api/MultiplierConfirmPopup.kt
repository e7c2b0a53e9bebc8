/*
 * Popup anchored at an x,y position. It passes both coordinates through a Parcel as two ints.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class MultiplierConfirmPopup(
    val anchorX: Int,
    val anchorY: Int
) : LocalPopup() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(anchorX)
        parcel.writeInt(anchorY)
    }

    companion object CREATOR : Parcelable.Creator<MultiplierConfirmPopup> {
        override fun createFromParcel(parcel: Parcel): MultiplierConfirmPopup {
            // Kotlin evaluates arguments left to right, so the first int read becomes anchorX. For
            // example, writing 10 then 20 restores anchorX=10 and anchorY=20.
            return MultiplierConfirmPopup(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<MultiplierConfirmPopup?> {
            return arrayOfNulls(size)
        }
    }
}
