/*
 * Stateless singleton local popup at default priority that overrides single-shot to true.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

object IslamicUpdatesPopup : LocalPopup() {
    override val isSingleShot: Boolean get() = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write must stay paired with the read in the creator, and unparcelling returns the
        // same object rather than a copy.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<IslamicUpdatesPopup> =
        object : Parcelable.Creator<IslamicUpdatesPopup> {
            override fun createFromParcel(parcel: Parcel): IslamicUpdatesPopup {
                parcel.readInt()
                return IslamicUpdatesPopup
            }

            override fun newArray(size: Int): Array<IslamicUpdatesPopup?> = arrayOfNulls(size)
        }
}
