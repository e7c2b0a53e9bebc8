/*
 * Very-high-priority popup carrying a request date string and a processed flag. Its id is a bare
 * constant without idPrefix, so it does not follow the "local:" scheme. Fields are parcelled in
 * order: the string, then the flag as 1 or 0.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class DeletionProcessingPopup(
    val requestDate: String,
    val processed: Boolean
) : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "DeletionProcessingPopup"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestDate)
        out.writeInt(if (processed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeletionProcessingPopup> {
            // Kotlin evaluates arguments left to right, so the string is read before the int; the
            // !! throws if the parcel holds a null string.
            override fun createFromParcel(p: Parcel) = DeletionProcessingPopup(p.readString()!!, p.readInt() != 0)

            override fun newArray(size: Int): Array<DeletionProcessingPopup?> = arrayOfNulls(size)
        }
    }
}
