package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** A chat user's public card: name, avatar, country (ISO code and name), VIP mark and registration time (ms). */
data class ChatUser(
    @SerializedName("user_id") val userId: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("avatar") val avatarUrl: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("country_name") val countryName: String? = null,
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("registered") val registered: Long = 0L
)
