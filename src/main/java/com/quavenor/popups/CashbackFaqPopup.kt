/*
 * Very-high-priority popup that may carry another popup, written as a nested parcelable and
 * restored through this class's loader. The id ignores innerPopup, so FAQ popups wrapping
 * different inner popups still match by id.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class CashbackFaqPopup(val innerPopup: IPopup? = null) : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "$idPrefix:CashbackFaqPopup"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(innerPopup, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CashbackFaqPopup> {
            override fun createFromParcel(p: Parcel): CashbackFaqPopup =
                p.readParcelable<IPopup>(CashbackFaqPopup::class.java.classLoader).let(::CashbackFaqPopup)

            override fun newArray(size: Int): Array<CashbackFaqPopup?> = arrayOfNulls(size)
        }
    }
}
