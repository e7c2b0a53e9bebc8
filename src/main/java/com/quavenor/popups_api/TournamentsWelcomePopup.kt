/*
 * A single shared local popup marked unique that carries no data, so parceling writes one int and
 * reading returns the same object.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

object TournamentsWelcomePopup : LocalPopup() {

    override val isUnique: Boolean get() = true

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<TournamentsWelcomePopup> =
        object : Parcelable.Creator<TournamentsWelcomePopup> {
            override fun createFromParcel(source: Parcel): TournamentsWelcomePopup {
                // Consumes the int written by writeToParcel so the parcel position stays aligned;
                // the value itself is ignored.
                source.readInt()
                return TournamentsWelcomePopup
            }

            override fun newArray(size: Int): Array<TournamentsWelcomePopup?> {
                return arrayOfNulls(size)
            }
        }
    // endregion
}
