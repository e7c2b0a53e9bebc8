/*
 * Holds the forget-user status payload, which Gson maps from JSON through the names in
 * SerializedName and which Android components pass around as a Parcelable. Equality and hashing
 * cover all three fields. The parcel form writes the status by its enum name, followed by the two
 * longs.
 */
package com.quavenor.profile.account.delete.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus

class ForgetUserData(
    @field:SerializedName("status")
    val status: ForgetUserStatus = ForgetUserStatus.UNKNOWN,

    @field:SerializedName("created")
    val created: Long = 0L,

    @field:SerializedName("expires")
    val expires: Long = 0L,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForgetUserData) return false

        if (status != other.status) return false
        if (created != other.created) return false
        if (expires != other.expires) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + expires.hashCode()
        return result
    }

    override fun toString(): String {
        return "ForgetUserData(status=$status, created=$created, expires=$expires)"
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The status is written as its enum name, and createFromParcel turns it back with valueOf.
        // A name with no matching constant makes valueOf throw, and the reads in createFromParcel
        // must keep this same order.
        dest.writeString(status.name)
        dest.writeLong(created)
        dest.writeLong(expires)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForgetUserData> = ForgetUserDataCreator()
    }

    class ForgetUserDataCreator : Parcelable.Creator<ForgetUserData> {
        override fun createFromParcel(source: Parcel) = ForgetUserData(
            ForgetUserStatus.valueOf(source.readString()!!),
            source.readLong(),
            source.readLong(),
        )

        override fun newArray(size: Int): Array<ForgetUserData?> = arrayOfNulls(size)
    }
}
