package com.quavenor.core.microservices.core.response

import com.google.gson.annotations.SerializedName

/** Answer to the app-init call: the legal links the app shows (AML, terms, privacy...). */
data class AppInitResponse(
    @SerializedName("links") val links: Map<String, String> = emptyMap(),
    @SerializedName("company_id") val companyId: Long = 0L
)
