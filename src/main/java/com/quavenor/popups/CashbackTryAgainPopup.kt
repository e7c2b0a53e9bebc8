/*
 * Stateless very-high-priority popup whose id depends only on its class, so re-adding one replaces
 * or is ignored rather than duplicating. Parcel content is one marker int, read back and dropped
 * by CREATOR.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class CashbackTryAgainPopup : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "$idPrefix:CashbackTryAgainPopup"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CashbackTryAgainPopup> {
            override fun createFromParcel(parcel: Parcel): CashbackTryAgainPopup {
                // Must read exactly one int to mirror writeToParcel.
                parcel.readInt()
                return CashbackTryAgainPopup()
            }

            override fun newArray(size: Int): Array<CashbackTryAgainPopup?> = arrayOfNulls(size)
        }
    }
}
