/*
 * Very high priority local popup wrapping an activation result, which is written as a nested
 * parcelable and read back with this class's class loader.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.islamic.data.IslamicActivationResult

data class IslamicActivationResultPopup(
    val activationResult: IslamicActivationResult
) : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(activationResult, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IslamicActivationResultPopup> {
        override fun createFromParcel(parcel: Parcel): IslamicActivationResultPopup =
            IslamicActivationResultPopup(
                activationResult = parcel.readParcelable<IslamicActivationResult>(IslamicActivationResultPopup::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<IslamicActivationResultPopup?> = arrayOfNulls(size)
    }
}
