package com.quavenor.core.microservices.chat.response

import h6.b_2

/** A chat room the user can open: id, type, name, locale and its unread count. */
data class ChatRoom(
    @b_2("id") val id: String = "",
    @b_2("type") val type: ChatRoomType = ChatRoomType.GLOBAL,
    @b_2("name") private val name: String = "",
    @b_2("locale") val locale: String? = null,
    @b_2("is_public") val isPublic: Boolean = false,
    @b_2("unread_count") val unreadCount: Int = 0,
    @b_2("last_message_at") val lastMessageAt: Long = 0L
) {
    fun getName(): String = name
}
