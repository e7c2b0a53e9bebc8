/*
 * Popup that carries one horizontal offset. It stores and restores that offset as a single int in
 * a Parcel.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class MarginAddOnInfoPopup(
    val rightOffset: Int
) : LocalPopup() {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is the only value written, so createFromParcel reads exactly one int back.
        parcel.writeInt(rightOffset)
    }

    companion object CREATOR : Parcelable.Creator<MarginAddOnInfoPopup> {
        override fun createFromParcel(parcel: Parcel): MarginAddOnInfoPopup {
            return MarginAddOnInfoPopup(parcel.readInt())
        }

        override fun newArray(size: Int): Array<MarginAddOnInfoPopup?> {
            return arrayOfNulls(size)
        }
    }
}
