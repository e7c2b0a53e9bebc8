package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** A ban of the user in one kind of room: its reason, length (s) and start (ms). */
data class BanStatus(
    @SerializedName("room_type") val roomType: ChatRoomType = ChatRoomType.GLOBAL,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("duration") val duration: Long = 0L,
    @SerializedName("created") val created: Long = 0L
)
