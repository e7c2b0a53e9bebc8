/*
 * Holds a phone number as a country code and a national number, and makes it Parcelable for
 * passing between Android components. writeToParcel writes both strings, and CREATOR reads them
 * back in the same order.
 */
package com.braintreepayments.api

import android.os.Parcel
import android.os.Parcelable

data class PayPalPhoneNumber(
    var countryCode: String = "",
    var nationalNumber: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(nationalNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayPalPhoneNumber> {
            // Reads must follow the write order in writeToParcel, or the two fields swap; a null
            // string read back becomes empty.
            override fun createFromParcel(parcel: Parcel): PayPalPhoneNumber {
                return PayPalPhoneNumber(
                    countryCode = parcel.readString().orEmpty(),
                    nationalNumber = parcel.readString().orEmpty()
                )
            }

            override fun newArray(size: Int): Array<PayPalPhoneNumber?> {
                return arrayOfNulls(size)
            }
        }
    }
}
