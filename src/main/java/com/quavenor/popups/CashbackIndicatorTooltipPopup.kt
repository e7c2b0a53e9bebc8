/*
 * Very-high-priority popup with no data and a class-fixed id, so only its type distinguishes it in
 * id-matched lists. Parcelling writes one int purely as a marker, and the creator skips it.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class CashbackIndicatorTooltipPopup : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "$idPrefix:CashbackIndicatorTooltipPopup"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CashbackIndicatorTooltipPopup> {
            override fun createFromParcel(parcel: Parcel): CashbackIndicatorTooltipPopup {
                // Reading the int keeps reads aligned with the single write; the value itself is
                // ignored.
                parcel.readInt()
                return CashbackIndicatorTooltipPopup()
            }

            override fun newArray(size: Int): Array<CashbackIndicatorTooltipPopup?> = arrayOfNulls(size)
        }
    }
}
