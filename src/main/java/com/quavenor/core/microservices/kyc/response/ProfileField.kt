package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** How one profile field is shown: whether it is asked for and whether it is required. */
data class ProfileField(
    @SerializedName("name") val name: UserProfileField = UserProfileField.UNKNOWN,
    @SerializedName("is_visible") val isVisible: Boolean = true,
    @SerializedName("is_required") val isRequired: Boolean = false,
    @SerializedName("is_editable") val isEditable: Boolean = true
)
