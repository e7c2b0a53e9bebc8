/*
 * Carries a payout error's message, category list and numeric code. Gson fills it by the JSON key
 * names, and as a Parcelable it can be passed between Android components.
 */
package com.quavenor.core.microservices.withdraw.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WithdrawalPayoutError(
    @SerializedName("message")
    val message: String,
    @SerializedName("categories")
    val categories: List<String>,
    @SerializedName("code")
    val code: Int
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeStringList(categories)
        dest.writeInt(code)
    }

    companion object CREATOR : Parcelable.Creator<WithdrawalPayoutError> {
        /**
         * Reads the fields in the order writeToParcel writes them: message, then category list,
         * then code. A null string or list in the parcel throws at the !! assertions.
         */
        override fun createFromParcel(parcel: Parcel) = WithdrawalPayoutError(
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<WithdrawalPayoutError?> = arrayOfNulls(size)
    }
}
