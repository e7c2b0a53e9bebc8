package com.quavenor.core.microservices.chat.event

import h6.b_2

data class ChatTypingInfo(
    @b_2("room_id")
    val roomId: String = "",
    @b_2("user")
    val user: ChatTypingUser = ChatTypingUser.EMPTY
) {
    companion object {
        /**
         * All-default value; its user is ChatTypingUser.EMPTY, so user is never null.
         */
        val EMPTY = ChatTypingInfo()
    }
}
