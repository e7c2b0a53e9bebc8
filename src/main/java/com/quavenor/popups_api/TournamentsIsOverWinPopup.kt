/*
 * Holds a tournament name, position and prize as a local popup, parceled as three strings in that
 * order and read back the same way by CREATOR.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class TournamentsIsOverWinPopup(
    val name: String,
    val position: String,
    val prize: String
) : LocalPopup() {

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(position)
        dest.writeString(prize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentsIsOverWinPopup> =
            object : Parcelable.Creator<TournamentsIsOverWinPopup> {
                // Arguments are read in constructor order name, position, prize, which must match
                // writeToParcel; any null string fails the !! check and throws.
                override fun createFromParcel(source: Parcel): TournamentsIsOverWinPopup {
                    return TournamentsIsOverWinPopup(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<TournamentsIsOverWinPopup?> {
                    return arrayOfNulls(size)
                }
            }
    }
    // endregion
}
