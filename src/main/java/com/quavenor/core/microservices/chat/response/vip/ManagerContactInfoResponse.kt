package com.quavenor.core.microservices.chat.response.vip

import com.google.gson.annotations.SerializedName

/** Answer to get-client-manager-contact-info: the manager, or null when the user has none. */
data class ManagerContactInfoResponse(
    @SerializedName("manager") val manager: ManagerContactInfo? = null
)
