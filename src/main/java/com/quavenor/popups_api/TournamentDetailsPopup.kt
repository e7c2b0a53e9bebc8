/*
 * Identifies a tournament by id for a local popup raised at very high priority, parceling only
 * that id as a long.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class TournamentDetailsPopup(val tournamentId: Long) : LocalPopup() {

    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tournamentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentDetailsPopup> = object : Parcelable.Creator<TournamentDetailsPopup> {
            // Reads the single long written by writeToParcel, so the two must stay in step if
            // fields are added.
            override fun createFromParcel(source: Parcel): TournamentDetailsPopup {
                return TournamentDetailsPopup(source.readLong())
            }

            override fun newArray(size: Int): Array<TournamentDetailsPopup?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
