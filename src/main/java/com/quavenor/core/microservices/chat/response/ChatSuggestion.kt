package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** A reply the support bot suggests: the text shown and the text sent. */
data class ChatSuggestion(
    @SerializedName("title") val title: String = "",
    @SerializedName("text") val text: String = ""
)
