/*
 * Holds a social sign-in's profile data and tokens and writes them to an Android parcel field by
 * field. createFromParcel reads the values in the same order, so adding or reordering a field
 * means changing both methods together.
 */
package com.quavenor.core.manager.model

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.microservices.core.register.SocialTypeId

data class SocialAuthInfo(
    val socialTypeId: SocialTypeId,
    val userSocialId: String,
    val appKey: String,
    val accessToken: String?,
    val firstName: String,
    val lastName: String,
    val imageUrl: String?,
    val isGdpr: Boolean,
    val countryId: Long?,
    val currencyISO: String?,
    val token: String?
) : AuthInfo(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The social type travels as its enum constant name and is turned back into a constant
        // with valueOf when read.
        dest.writeString(socialTypeId.name)
        dest.writeString(userSocialId)
        dest.writeString(appKey)
        dest.writeString(accessToken)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(imageUrl)
        // Written as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (isGdpr) 1 else 0)
        // Presence flag first: null writes only 0, while 7 writes 1 followed by 7, matching the
        // conditional read in createFromParcel.
        if (countryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(countryId)
        }
        dest.writeString(currencyISO)
        dest.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<SocialAuthInfo> {
        /**
         * Reads values in write order; the assertions throw if a required string is null, and
         * valueOf throws for a name that matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) =
            SocialAuthInfo(
                socialTypeId = SocialTypeId.valueOf(parcel.readString()!!),
                userSocialId = parcel.readString()!!,
                appKey = parcel.readString()!!,
                accessToken = parcel.readString(),
                firstName = parcel.readString()!!,
                lastName = parcel.readString()!!,
                imageUrl = parcel.readString(),
                isGdpr = parcel.readInt() != 0,
                countryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                currencyISO = parcel.readString(),
                token = parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<SocialAuthInfo?>(size)
    }
}
