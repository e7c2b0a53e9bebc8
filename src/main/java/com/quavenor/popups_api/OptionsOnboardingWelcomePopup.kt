/*
 * A singleton local popup for the options onboarding welcome, with VERY_HIGH priority. Unlike
 * GeneralOnboardingWelcomePopup, it overrides isSkippable to true. Its parcel holds one int, which
 * CREATOR reads and discards before returning this same object.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

object OptionsOnboardingWelcomePopup : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override val isSkippable: Boolean
        get() = true

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<OptionsOnboardingWelcomePopup> =
        object : Parcelable.Creator<OptionsOnboardingWelcomePopup> {
            override fun createFromParcel(parcel: Parcel): OptionsOnboardingWelcomePopup {
                parcel.readInt()
                return OptionsOnboardingWelcomePopup
            }

            override fun newArray(size: Int): Array<OptionsOnboardingWelcomePopup?> =
                arrayOfNulls(size)
        }
}
