/*
 * Internal popup that carries KycWelcomeParams through a Parcel as a single nested Parcelable. It
 * overrides priority to VERY_HIGH and keeps the id inherited from LocalPopup.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.kyc.welcome.KycWelcomeParams

internal data class KycWelcomePopup(
    val kycParams: KycWelcomeParams
) : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(kycParams, flags)
    }

    companion object CREATOR : Parcelable.Creator<KycWelcomePopup> {
        override fun createFromParcel(parcel: Parcel): KycWelcomePopup {
            // The !! makes a parcel without a params entry fail instead of building a popup with
            // null params.
            return KycWelcomePopup(parcel.readParcelable<KycWelcomeParams>(KycWelcomePopup::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<KycWelcomePopup?> {
            return arrayOfNulls(size)
        }
    }
}
