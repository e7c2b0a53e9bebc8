/*
 * Parcelable local popup whose id is its tag.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

@markers.ParcelModel
internal class ShowBalanceSelectorHint(val tag: String, val flag: Boolean) : LocalPopup() {

    override val id: String = tag

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        // The flag is written as an int, 1 for true and 0 for false. On reading, any nonzero int
        // becomes true.
        out.writeInt(if (flag) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ShowBalanceSelectorHint> {
        override fun createFromParcel(parcel: Parcel) =
            ShowBalanceSelectorHint(parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ShowBalanceSelectorHint?> = arrayOfNulls(size)
    }
}
