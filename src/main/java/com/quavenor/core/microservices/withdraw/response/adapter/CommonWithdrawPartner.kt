/*
 * Describes a payout partner that Gson reads from id and name, and that Android parcels carry by
 * hand as a long and a string.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The payment partner that carries out a withdrawal method's payouts. */
data class CommonWithdrawPartner(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel: id first, then name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CommonWithdrawPartner> {
        /**
         * A null name in the parcel becomes an empty string, matching the JSON default.
         */
        override fun createFromParcel(parcel: Parcel): CommonWithdrawPartner =
            CommonWithdrawPartner(parcel.readLong(), parcel.readString().orEmpty())

        override fun newArray(size: Int): Array<CommonWithdrawPartner?> = arrayOfNulls(size)
    }
}
