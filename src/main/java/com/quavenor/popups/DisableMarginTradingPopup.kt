/*
 * Very-high-priority popup with two flags, each parcelled as an int of 1 or 0, using a constant id
 * without idPrefix. Since both fields are ints, the write and read order alone keeps them from
 * swapping.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class DisableMarginTradingPopup(
    val marginEnabled: Boolean,
    val positionsClosed: Boolean
) : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "DisableMarginTrading"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (marginEnabled) 1 else 0)
        out.writeInt(if (positionsClosed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisableMarginTradingPopup> {
            // Arguments are evaluated left to right, so the first int read becomes marginEnabled
            // and the second positionsClosed, as written.
            override fun createFromParcel(p: Parcel) = DisableMarginTradingPopup(p.readInt() != 0, p.readInt() != 0)

            override fun newArray(size: Int): Array<DisableMarginTradingPopup?> = arrayOfNulls(size)
        }
    }
}
