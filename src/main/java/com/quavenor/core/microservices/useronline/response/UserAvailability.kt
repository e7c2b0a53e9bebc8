package com.quavenor.core.microservices.useronline.response

import com.google.gson.annotations.SerializedName

/** Whether one chat user is online now, with the time (ms) they were last seen. */
data class UserAvailability(
    @SerializedName("user_id") val userId: Long = 0L,
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("last_seen") val lastSeen: Long = 0L
)
