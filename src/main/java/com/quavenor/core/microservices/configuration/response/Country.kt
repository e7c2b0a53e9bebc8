package com.quavenor.core.microservices.configuration.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A country from the configuration service: id, names, ISO code, phone codes and the local
 * currency code.
 */
data class Country(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("short_name") val isoCode: String = "",
    @SerializedName("phone_codes") val phoneCodes: List<Int> = emptyList(),
    @SerializedName("currency_code") val currencyCode: String = "",
    @SerializedName("states") val states: List<State>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(isoCode)
        dest.writeIntArray(phoneCodes.toIntArray())
        dest.writeString(currencyCode)
        dest.writeTypedList(states)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(source: Parcel): Country = Country(
            id = source.readLong(),
            name = source.readString().orEmpty(),
            isoCode = source.readString().orEmpty(),
            phoneCodes = source.createIntArray()?.toList().orEmpty(),
            currencyCode = source.readString().orEmpty(),
            states = source.createTypedArrayList(State.CREATOR)
        )

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
