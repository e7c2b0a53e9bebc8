package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** Kind of a chat message: ordinary text or a system notice (the dialog was closed or transferred). */
enum class ChatMessageType {
    @SerializedName("text") TEXT,
    @SerializedName("close_dialog") CLOSE_DIALOG,
    @SerializedName("transfer") TRANSFER,

    @DefaultEnumValue
    OTHER
}
