/*
 * Singleton popup with VERY_HIGH priority. Its parcel form is a single marker int, and reading it
 * back always yields the same object.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data object LeaderboardBenefitsInfoPopup : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads and discards this int, so any change here must be matched there.
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<LeaderboardBenefitsInfoPopup> {
        override fun createFromParcel(parcel: Parcel): LeaderboardBenefitsInfoPopup {
            parcel.readInt()
            return LeaderboardBenefitsInfoPopup
        }

        override fun newArray(size: Int): Array<LeaderboardBenefitsInfoPopup?> {
            return arrayOfNulls(size)
        }
    }
}
