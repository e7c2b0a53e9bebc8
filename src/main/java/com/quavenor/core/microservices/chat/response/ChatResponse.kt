package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** Plain answer of a chat command. */
data class ChatResponse(
    @SerializedName("isSuccessful") val isSuccessful: Boolean = false,
    @SerializedName("error") val error: String? = null
)
