/*
 * Holds the optional settings of a trial sign-in, with GDPR on and every other field null by
 * default, and passes them through an Android parcel in a fixed order.
 */
package com.quavenor.core.manager.model

import android.os.Parcel
import android.os.Parcelable

data class TrialAuthInfo(
    val isGdpr: Boolean = true,
    val countryId: Long? = null,
    val currencyISO: String? = null,
    val token: String? = null
) : AuthInfo(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isGdpr) 1 else 0)
        // A null countryId writes only the flag 0, and otherwise flag 1 comes before the long,
        // which tells the reader whether to read a long at all.
        if (countryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(countryId)
        }
        dest.writeString(currencyISO)
        dest.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<TrialAuthInfo> {
        override fun createFromParcel(parcel: Parcel) =
            TrialAuthInfo(
                isGdpr = parcel.readInt() != 0,
                countryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                currencyISO = parcel.readString(),
                token = parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<TrialAuthInfo?>(size)
    }
}
