/*
 * Holds a withdrawal method's per-payout ceiling and parcels it by hand, amount first and currency
 * second.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable

/** The largest amount a withdrawal method can pay out at once, in [currency]. */
data class CommonAmountLimit(
    val amount: Double,
    val currency: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads in this same order; changing one side alone mixes up the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(currency)
    }

    companion object CREATOR : Parcelable.Creator<CommonAmountLimit> {
        /**
         * A null currency from the parcel becomes empty.
         */
        override fun createFromParcel(parcel: Parcel): CommonAmountLimit =
            CommonAmountLimit(parcel.readDouble(), parcel.readString().orEmpty())

        override fun newArray(size: Int): Array<CommonAmountLimit?> = arrayOfNulls(size)
    }
}
