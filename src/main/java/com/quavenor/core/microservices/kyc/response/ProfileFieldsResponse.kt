package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** The fields of the KYC profile form (get-profile-fields); none when the request failed. */
data class ProfileFieldsResponse(
    @SerializedName("fields") val fields: List<ProfileField> = emptyList()
) {
    /** The setting of one field, or null when the form does not list it. */
    fun field(name: UserProfileField): ProfileField? = fields.firstOrNull { it.name == name }
}
