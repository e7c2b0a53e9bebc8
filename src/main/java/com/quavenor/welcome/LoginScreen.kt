/*
 * Parcels the singleton login screen as a single int flag, so unparceling its own parcel returns
 * the same LoginScreen object, not a new instance.
 */
package com.quavenor.welcome

import android.os.Parcel
import android.os.Parcelable

object LoginScreen : WelcomeScreen() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this === LoginScreen) 1 else 0)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LoginScreen?> = object : Parcelable.Creator<LoginScreen?> {
        // A zero flag gives null.
        override fun createFromParcel(`in`: Parcel) =
            if ((`in`.readInt() != 0)) LoginScreen else null

        override fun newArray(size: Int): Array<LoginScreen?> = arrayOfNulls(size)
    }
}
