package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

/** The hint at the left panel's tutorials button. Its parcel holds a single int that carries no data. */
object GeneralOnboardingTutorialsHintPopup : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<GeneralOnboardingTutorialsHintPopup> = object : Parcelable.Creator<GeneralOnboardingTutorialsHintPopup> {
        override fun createFromParcel(parcel: Parcel): GeneralOnboardingTutorialsHintPopup {
            parcel.readInt()
            return GeneralOnboardingTutorialsHintPopup
        }

        override fun newArray(size: Int): Array<GeneralOnboardingTutorialsHintPopup?> = arrayOfNulls(size)
    }
}
