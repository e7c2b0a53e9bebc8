/*
 * A single promo code parameter. Gson fills it from "key" and "value", and it travels between
 * Android components as a Parcel. writeToParcel and CREATOR must handle the same two strings in
 * the same order.
 */
package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One key/value parameter of a promo code's condition, restriction or recall. */
data class PromocodeParameter(
    @field:SerializedName("key")
    val key: ParametersKey = ParametersKey.UNKNOWN,
    @field:SerializedName("value")
    val value: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key.name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromocodeParameter> {
            // Reads the key name and then the value, in write order. A null name fails at !!, and
            // a name that is not in ParametersKey makes valueOf throw.
            override fun createFromParcel(source: Parcel) =
                PromocodeParameter(ParametersKey.valueOf(source.readString()!!), source.readString())

            override fun newArray(size: Int): Array<PromocodeParameter?> = arrayOfNulls(size)
        }
    }
}
