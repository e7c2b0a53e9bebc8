/*
 * A country's state, parsed by Gson and passed between Android components as a Parcel, where the
 * write and the read must keep the same field order.
 */
package com.quavenor.core.microservices.configuration.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A state (region) of a country. */
data class State(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("short_name") val shortName: String = "",
    @SerializedName("is_active") val isActive: Boolean = true
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(shortName)
        // isActive travels as the int 1 or 0.
        dest.writeInt(if (isActive) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<State> {
        /**
         * Reads in write order; a null name reads back as empty, and any nonzero int reads as
         * active.
         */
        override fun createFromParcel(source: Parcel): State =
            State(source.readLong(), source.readString().orEmpty(), source.readString().orEmpty(), source.readInt() != 0)

        override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
    }
}
