/*
 * Very high priority local popup that carries a single integer anchor value, parcelled as one int
 * and restored by the creator.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import popups.LocalPopupMarker

/**
 * The value is private, so outside this class it only shows through equality, hashing, toString
 * and the parcel.
 */
data class IslamicAccountOnboardingPopup(
    private val ancorId: Int
) : LocalPopup(), LocalPopupMarker {

    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ancorId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IslamicAccountOnboardingPopup> {
        override fun createFromParcel(parcel: Parcel): IslamicAccountOnboardingPopup =
            IslamicAccountOnboardingPopup(
                ancorId = parcel.readInt()
            )

        override fun newArray(size: Int): Array<IslamicAccountOnboardingPopup?> = arrayOfNulls(size)
    }
}
