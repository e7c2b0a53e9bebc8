/*
 * Holds a payout verification code and message. Gson fills it from JSON, and as a Parcelable it
 * can be passed between Android components.
 */
package com.quavenor.core.microservices.withdraw.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WithdrawalPayoutVerification(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<WithdrawalPayoutVerification> {
        /**
         * Reads both strings in the order writeToParcel writes them, code then message. A null
         * string in the parcel fails the !! assertion.
         */
        override fun createFromParcel(parcel: Parcel) = WithdrawalPayoutVerification(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<WithdrawalPayoutVerification?> = arrayOfNulls(size)
    }
}
