/*
 * Holds registration input and writes it into an Android parcel in a fixed field order, which
 * createFromParcel must read back in exactly the same sequence.
 */
package com.quavenor.core.manager.model

import android.os.Parcel
import android.os.Parcelable

data class RegisterAuthInfo(
    val identifier: Identifier,
    val password: String,
    val isGdpr: Boolean,
    val countryId: Long?,
    val currencyISO: String?,
    val token: String?,
    val turnstileToken: String?
) : AuthInfo(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(identifier, flags)
        dest.writeString(password)
        // The boolean travels as an int, 1 for true and 0 for false, and reading treats any
        // nonzero value as true.
        dest.writeInt(if (isGdpr) 1 else 0)
        // The nullable Long is written as a presence flag and then the value: 42 becomes 1 then
        // 42, while null becomes just 0, so the reader knows whether a long follows.
        if (countryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(countryId)
        }
        dest.writeString(currencyISO)
        dest.writeString(token)
        dest.writeString(turnstileToken)
    }

    companion object CREATOR : Parcelable.Creator<RegisterAuthInfo> {
        /**
         * The nested parcelable is read with this class's class loader, and a null identifier or
         * password makes the assertions throw.
         */
        override fun createFromParcel(parcel: Parcel) =
            RegisterAuthInfo(
                identifier = parcel.readParcelable<Identifier>(RegisterAuthInfo::class.java.classLoader)!!,
                password = parcel.readString()!!,
                isGdpr = parcel.readInt() != 0,
                countryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                currencyISO = parcel.readString(),
                token = parcel.readString(),
                turnstileToken = parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<RegisterAuthInfo?>(size)
    }
}
