package com.quavenor.core.microservices.chat.event

import h6.b_2

data class ChatTypingUser(
    @b_2("id")
    val id: String = "",
    @b_2("name")
    val name: String = ""
) {
    companion object {
        /**
         * Empty id and name; ChatTypingInfo uses this as its default user.
         */
        val EMPTY = ChatTypingUser()
    }
}
