/*
 * A typing notice that pairs a room identifier with the user who is typing, taken from a nested
 * object under the key user.
 */
package com.quavenor.core.microservices.chat.event

import com.google.gson.annotations.SerializedName

data class ChatTypingInfo(
    @SerializedName("room_id")
    val roomId: String = "",
    @SerializedName("user")
    val user: ChatTypingUser = ChatTypingUser.EMPTY
) {
    companion object {
        /**
         * Its user defaults to ChatTypingUser.EMPTY, so this instance nests that shared empty
         * user.
         */
        val EMPTY = ChatTypingInfo()
    }
}
