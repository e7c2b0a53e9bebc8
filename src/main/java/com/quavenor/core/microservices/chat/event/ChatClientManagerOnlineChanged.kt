/*
 * Gson maps a change in online presence from JSON onto this class, turning the snake_case keys
 * into Kotlin properties, with a default for every field.
 */
package com.quavenor.core.microservices.chat.event

import com.google.gson.annotations.SerializedName

data class ChatClientManagerOnlineChanged(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("is_online")
    val isOnline: Boolean = false,
    @SerializedName("last_seen")
    val lastSeen: Long = 0L,
    @SerializedName("status")
    val status: String = ""
) {
    companion object {
        /**
         * A shared instance made only from the defaults: empty strings, false and zero.
         */
        val EMPTY = ChatClientManagerOnlineChanged()
    }
}
