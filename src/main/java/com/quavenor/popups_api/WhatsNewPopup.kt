/*
 * Holds a what's-new dialog type string as a local popup and parcels just that string.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class WhatsNewPopup(val whatsNewDialogType: String) : LocalPopup() {

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(whatsNewDialogType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsNewPopup> = object : Parcelable.Creator<WhatsNewPopup> {
            // Rebuilds the popup from the one string written by writeToParcel; a null string read
            // fails the !! check and throws.
            override fun createFromParcel(source: Parcel): WhatsNewPopup {
                return WhatsNewPopup(
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WhatsNewPopup?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
