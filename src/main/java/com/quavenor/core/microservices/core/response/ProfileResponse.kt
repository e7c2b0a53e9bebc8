package com.quavenor.core.microservices.core.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** Answer to get-profile: the profile object as the server sends it. */
data class ProfileResponse(
    @SerializedName("result") val result: JsonObject? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean = true
)
