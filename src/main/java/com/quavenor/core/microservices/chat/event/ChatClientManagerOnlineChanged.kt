package com.quavenor.core.microservices.chat.event

import h6.b_2

data class ChatClientManagerOnlineChanged(
    @b_2("id")
    val id: String = "",
    @b_2("is_online")
    val isOnline: Boolean = false,
    @b_2("last_seen")
    val lastSeen: Long = 0L,
    @b_2("status")
    val status: String = ""
) {
    companion object {
        /**
         * Every field has a default, so this all-default value compares equal to
         * ChatClientManagerOnlineChanged().
         */
        val EMPTY = ChatClientManagerOnlineChanged()
    }
}
