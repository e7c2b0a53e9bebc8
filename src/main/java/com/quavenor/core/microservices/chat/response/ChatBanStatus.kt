package com.quavenor.core.microservices.chat.response

import h6.b_2

/**
 * Only reason is optional; roomType, duration and created have no defaults.
 */
data class ChatBanStatus(
    @b_2("room_type")
    val roomType: ChatRoomType,
    @b_2("reason")
    val reason: String? = null,
    @b_2("duration")
    val duration: Long,
    @b_2("created")
    val created: Long
)
