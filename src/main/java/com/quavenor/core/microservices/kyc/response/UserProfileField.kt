/*
 * Lists the profile form's fields by their server names; Gson maps each name through
 * @SerializedName, so "postal_index" becomes POSTAL_INDEX.
 */
package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** A field of the KYC profile form. */
enum class UserProfileField {
    @SerializedName("first_name") FIRST_NAME,
    @SerializedName("last_name") LAST_NAME,
    @SerializedName("birthdate") BIRTHDATE,
    @SerializedName("country_id") COUNTRY_ID,
    @SerializedName("citizenship_id") CITIZENSHIP_ID,
    @SerializedName("second_citizenship_id") SECOND_CITIZENSHIP_ID,
    @SerializedName("city") CITY,
    @SerializedName("address") ADDRESS,
    @SerializedName("postal_index") POSTAL_INDEX,

    @DefaultEnumValue
    UNKNOWN
}
