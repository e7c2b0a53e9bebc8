/*
 * A parcelable local popup for the general onboarding interface tour, with VERY_HIGH priority and
 * one flag. The flag is written as the int 1 or 0, and CREATOR reads any nonzero int back as true,
 * so writing and reading must keep this single-field layout.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class GeneralOnboardingInterfaceTourPopup(
    val showTutorialsHintOnSkip: Boolean
) : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (showTutorialsHintOnSkip) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GeneralOnboardingInterfaceTourPopup> =
            object : Parcelable.Creator<GeneralOnboardingInterfaceTourPopup> {
                override fun createFromParcel(parcel: Parcel) =
                    GeneralOnboardingInterfaceTourPopup(parcel.readInt() != 0)

                override fun newArray(size: Int) =
                    arrayOfNulls<GeneralOnboardingInterfaceTourPopup?>(size)
            }
    }
}
