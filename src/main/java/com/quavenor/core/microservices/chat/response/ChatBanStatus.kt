/*
 * A ban record with the room type, an optional reason, a duration and a created value. Only reason
 * has a default, so the other three must be passed to the constructor.
 */
package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

data class ChatBanStatus(
    @SerializedName("room_type")
    val roomType: ChatRoomType,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("created")
    val created: Long
)
