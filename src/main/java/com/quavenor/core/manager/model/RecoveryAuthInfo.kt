/*
 * Carries a single identifier string through an Android parcel, writing it and reading it back as
 * the only field.
 */
package com.quavenor.core.manager.model

import android.os.Parcel
import android.os.Parcelable

data class RecoveryAuthInfo(val identifier: String) : AuthInfo(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
    }

    companion object CREATOR : Parcelable.Creator<RecoveryAuthInfo> {
        /**
         * The non-null assertion throws if the parcel held a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel) =
            RecoveryAuthInfo(
                identifier = parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<RecoveryAuthInfo?>(size)
    }
}
