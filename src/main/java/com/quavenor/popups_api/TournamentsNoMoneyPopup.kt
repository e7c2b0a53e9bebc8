/*
 * Holds one source string for a local popup shown at very high priority, parceled as a single
 * string.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class TournamentsNoMoneyPopup(val source: String) : LocalPopup() {

    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentsNoMoneyPopup> =
            object : Parcelable.Creator<TournamentsNoMoneyPopup> {
                // The parameter named source here is the Parcel, not the property; the popup's
                // source is the string read from it, and a null read throws.
                override fun createFromParcel(source: Parcel): TournamentsNoMoneyPopup {
                    return TournamentsNoMoneyPopup(source.readString()!!)
                }

                override fun newArray(size: Int): Array<TournamentsNoMoneyPopup?> {
                    return arrayOfNulls(size)
                }
            }
    }
    // endregion
}
