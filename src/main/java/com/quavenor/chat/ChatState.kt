package com.quavenor.chat

import com.quavenor.core.microservices.chat.response.BanStatus
import com.quavenor.core.microservices.chat.response.ChatRoomType

/**
 * What decides whether the user may write in a chat room: the user's bans (keyed by the room type's
 * name on the wire, "global", "feedback"...), the user's trading volume and the volume the room asks for.
 */
data class ChatState(
    val banStatus: Map<String, BanStatus>,
    val userTradingVolume: Double,
    val minVolume: Double
) {
    val tradingVolume: Double get() = userTradingVolume

    /** Whether a ban for rooms of [type] is in force. */
    fun isBanned(type: ChatRoomType?): Boolean =
        type != null && banStatus.containsKey(type.name.lowercase())

    companion object {
        @JvmField
        val EMPTY = ChatState(emptyMap(), 0.0, 0.0)
    }
}
