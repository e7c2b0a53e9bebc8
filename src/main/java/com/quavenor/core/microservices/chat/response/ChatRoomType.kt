/*
 * Kinds of chat room, each read by Gson from the lowercase string in its @SerializedName rather
 * than from the constant's name.
 */
package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** Kind of a chat room. */
enum class ChatRoomType {
    @SerializedName("global") GLOBAL,
    @SerializedName("support") SUPPORT,
    @SerializedName("vip") VIP,
    @SerializedName("moderation") MODERATION,
    @SerializedName("feedback") FEEDBACK,
    @SerializedName("notification") NOTIFICATION
}
