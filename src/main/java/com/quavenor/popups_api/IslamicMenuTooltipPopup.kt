/*
 * Stateless singleton local popup shown at very high priority.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

object IslamicMenuTooltipPopup : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int carries no data, and the creator skips it and returns the one instance, so
        // identity survives parcelling.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<IslamicMenuTooltipPopup> =
        object : Parcelable.Creator<IslamicMenuTooltipPopup> {
            override fun createFromParcel(parcel: Parcel): IslamicMenuTooltipPopup {
                parcel.readInt()
                return IslamicMenuTooltipPopup
            }

            override fun newArray(size: Int): Array<IslamicMenuTooltipPopup?> = arrayOfNulls(size)
        }
}
