/*
 * Singleton popup with VERY_HIGH priority. Its parcel form is a single marker int, and reading it
 * back always yields the same object.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

data object NotificationPermissionPopup : LocalPopup() {
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads and discards this int, so the writer and reader must change
        // together.
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<NotificationPermissionPopup> {
        override fun createFromParcel(parcel: Parcel): NotificationPermissionPopup {
            parcel.readInt()
            return NotificationPermissionPopup
        }

        override fun newArray(size: Int): Array<NotificationPermissionPopup?> {
            return arrayOfNulls(size)
        }
    }
}
