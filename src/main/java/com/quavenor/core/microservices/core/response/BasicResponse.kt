package com.quavenor.core.microservices.core.response

import com.google.gson.annotations.SerializedName

/** A plain command answer: whether it succeeded and the server's message. */
data class BasicResponse(
    @SerializedName("isSuccessful") val isSuccessful: Boolean = false,
    @SerializedName("message") val message: String? = null
)
