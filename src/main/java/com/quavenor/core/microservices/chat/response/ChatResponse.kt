package com.quavenor.core.microservices.chat.response

import h6.b_2

/** Plain answer of a chat command. */
data class ChatResponse(
    @b_2("isSuccessful") val isSuccessful: Boolean = false,
    @b_2("error") val error: String? = null
)
