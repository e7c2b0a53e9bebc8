package com.quavenor.core.microservices.chat.response

import h6.b_2

/** A reply the support bot suggests: the text shown and the text sent. */
data class ChatSuggestion(
    @b_2("title") val title: String = "",
    @b_2("text") val text: String = ""
)
