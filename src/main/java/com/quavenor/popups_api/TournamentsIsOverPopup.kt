/*
 * Holds a tournament name and a position as a local popup and parcels them as two strings, name
 * first.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class TournamentsIsOverPopup(
    val name: String,
    val position: String
) : LocalPopup() {

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(position)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentsIsOverPopup> = object : Parcelable.Creator<TournamentsIsOverPopup> {
            // Reads name then position, matching the write order; swapping the writes would
            // silently swap the fields, and a null string throws at the !! check.
            override fun createFromParcel(source: Parcel): TournamentsIsOverPopup {
                return TournamentsIsOverPopup(
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TournamentsIsOverPopup?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
