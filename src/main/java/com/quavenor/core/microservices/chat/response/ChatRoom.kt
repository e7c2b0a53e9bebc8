package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** A chat room the user can open: id, type, name, locale and its unread count. */
data class ChatRoom(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: ChatRoomType = ChatRoomType.GLOBAL,
    @SerializedName("name") private val name: String = "",
    @SerializedName("locale") val locale: String? = null,
    @SerializedName("is_public") val isPublic: Boolean = false,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("last_message_at") val lastMessageAt: Long = 0L
) {
    fun getName(): String = name
}
