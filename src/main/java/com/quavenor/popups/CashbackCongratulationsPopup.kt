/*
 * Payload-free, very-high-priority popup with a fixed id per class, so any two instances count as
 * the same popup when lists are matched by id. Its parcel holds only a marker int.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class CashbackCongratulationsPopup : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    /**
     * With idPrefix "local:" plus the class name, this gives
     * "local:com.quavenor.popups.CashbackCongratulationsPopup:CashbackCongratulationsPopup".
     */
    override val id = "$idPrefix:CashbackCongratulationsPopup"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CashbackCongratulationsPopup> {
            override fun createFromParcel(parcel: Parcel): CashbackCongratulationsPopup {
                // Consumes the marker int so the parcel position matches what writeToParcel wrote.
                parcel.readInt()
                return CashbackCongratulationsPopup()
            }

            override fun newArray(size: Int): Array<CashbackCongratulationsPopup?> = arrayOfNulls(size)
        }
    }
}
