/*
 * Holds the identifier and name of the user who is typing, nested inside ChatTypingInfo.
 */
package com.quavenor.core.microservices.chat.event

import com.google.gson.annotations.SerializedName

data class ChatTypingUser(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
) {
    companion object {
        /**
         * An instance with all defaults, reused as the default user of ChatTypingInfo.
         */
        val EMPTY = ChatTypingUser()
    }
}
