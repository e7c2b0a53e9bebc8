/*
 * Local popup whose priority and single-shot behaviour come from its two flags, both parcelled as
 * ints in declaration order.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data class IslamicWelcomePopup(
    val triggeredByClick: Boolean,
    val showOnlyIfFirst: Boolean,
) : LocalPopup() {
    /**
     * For example, a popup triggered by a click gets VERY_HIGH, and one shown any other way stays
     * NORMAL.
     */
    override val priority: PopupPriority
        get() = if (triggeredByClick) PopupPriority.VERY_HIGH else PopupPriority.NORMAL
    override val isSingleShot: Boolean get() = showOnlyIfFirst

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (triggeredByClick) 1 else 0)
        parcel.writeInt(if (showOnlyIfFirst) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<IslamicWelcomePopup> {
        override fun createFromParcel(parcel: Parcel): IslamicWelcomePopup =
            IslamicWelcomePopup(
                triggeredByClick = parcel.readInt() != 0,
                showOnlyIfFirst = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<IslamicWelcomePopup?> = arrayOfNulls(size)
    }
}
