package com.quavenor.core.microservices.configuration.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A country from the configuration service: id, names, ISO code, phone codes and the local
 * currency code; whether new accounts may register there and whether the country is enabled
 * (a missing flag counts as yes), and whether registration there is restricted (the flags take no
 * part in equality).
 */
data class Country(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("short_name") val isoCode: String = "",
    @SerializedName("phone_codes") val phoneCodes: List<Int> = emptyList(),
    @SerializedName("currency_code") val currencyCode: String = "",
    @SerializedName("states") val states: List<State>? = null
) : Parcelable {

    @SerializedName("is_registration_allowed")
    private var registrationAllowed: Boolean? = null

    @SerializedName("is_enabled")
    private var enabled: Boolean? = null

    /** Whether sign-up from here goes elsewhere (registration restricted; null: not said). */
    @SerializedName("is_registration_restricted")
    private var registrationRestricted: Boolean? = null

    /** The region the country belongs to (-1: not said). */
    @SerializedName("region_id")
    var regionId: Long = -1L
        private set

    fun isRegistrationAllowed(): Boolean = registrationAllowed != false

    fun isRegistrationRestricted(): Boolean? = registrationRestricted

    fun isEnabled(): Boolean = enabled != false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(isoCode)
        dest.writeIntArray(phoneCodes.toIntArray())
        dest.writeString(currencyCode)
        dest.writeTypedList(states)
        dest.writeValue(registrationAllowed)
        dest.writeValue(enabled)
        dest.writeValue(registrationRestricted)
        dest.writeLong(regionId)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(source: Parcel): Country = Country(
            id = source.readLong(),
            name = source.readString().orEmpty(),
            isoCode = source.readString().orEmpty(),
            phoneCodes = source.createIntArray()?.toList().orEmpty(),
            currencyCode = source.readString().orEmpty(),
            states = source.createTypedArrayList(State.CREATOR)
        ).apply {
            registrationAllowed = source.readValue(Boolean::class.java.classLoader) as Boolean?
            enabled = source.readValue(Boolean::class.java.classLoader) as Boolean?
            registrationRestricted = source.readValue(Boolean::class.java.classLoader) as Boolean?
            regionId = source.readLong()
        }

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
