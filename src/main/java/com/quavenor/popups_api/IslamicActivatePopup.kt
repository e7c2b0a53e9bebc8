/*
 * Very high priority local popup that may hold another popup to open on back, parcelled as a
 * nested parcelable.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class IslamicActivatePopup(
    val openOnBackClick: IPopup? = null
) : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(openOnBackClick, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IslamicActivatePopup> {
        override fun createFromParcel(parcel: Parcel): IslamicActivatePopup =
            IslamicActivatePopup(
                openOnBackClick = parcel.readParcelable(IslamicActivatePopup::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<IslamicActivatePopup?> = arrayOfNulls(size)
    }
}
