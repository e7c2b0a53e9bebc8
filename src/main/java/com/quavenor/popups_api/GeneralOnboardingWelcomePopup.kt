/*
 * A singleton local popup for the general onboarding welcome, with VERY_HIGH priority. Its parcel
 * holds a single int 1, which CREATOR reads and discards before returning the same object, so
 * unparceling never creates a second instance.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

object GeneralOnboardingWelcomePopup : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<GeneralOnboardingWelcomePopup> = object : Parcelable.Creator<GeneralOnboardingWelcomePopup> {
        override fun createFromParcel(parcel: Parcel): GeneralOnboardingWelcomePopup {
            // Consuming the int keeps the parcel's read position matched to what writeToParcel
            // wrote, even though the value itself is ignored.
            parcel.readInt()
            return GeneralOnboardingWelcomePopup
        }

        override fun newArray(size: Int): Array<GeneralOnboardingWelcomePopup?> = arrayOfNulls(size)
    }
}
