/*
 * Local popup carrying an onboarding source and a flag for a tutorials hint on skip, shown at very
 * high priority. It parcels both fields in a fixed order, and its creator reads them back in that
 * same order.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import popups.LocalPopupMarker

data class InterfaceOnboardingTradePopup(
    val source: InterfaceOnboardingSource,
    val showTutorialsHintOnSkip: Boolean,
) : LocalPopup(), LocalPopupMarker {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(source, flags)
        // The boolean is stored as an int, 1 for true and 0 for false, and reading treats any
        // nonzero value as true.
        parcel.writeInt(if (showTutorialsHintOnSkip) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<InterfaceOnboardingTradePopup> {
        override fun createFromParcel(parcel: Parcel): InterfaceOnboardingTradePopup =
            InterfaceOnboardingTradePopup(
                source = parcel.readParcelable<InterfaceOnboardingSource>(InterfaceOnboardingTradePopup::class.java.classLoader)!!,
                showTutorialsHintOnSkip = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<InterfaceOnboardingTradePopup?> = arrayOfNulls(size)
    }
}
