package com.quavenor.core.microservices.chat.response

import h6.b_2

/** A ban of the user in one kind of room: its reason, length (s) and start (ms). */
data class BanStatus(
    @b_2("room_type") val roomType: ChatRoomType = ChatRoomType.GLOBAL,
    @b_2("reason") val reason: String? = null,
    @b_2("duration") val duration: Long = 0L,
    @b_2("created") val created: Long = 0L
)
