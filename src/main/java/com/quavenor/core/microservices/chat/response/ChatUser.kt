package com.quavenor.core.microservices.chat.response

import h6.b_2

/** A chat user's public card: name, avatar, country (ISO code and name), VIP mark and registration time (ms). */
data class ChatUser(
    @b_2("user_id") val userId: Long = 0L,
    @b_2("name") val name: String = "",
    @b_2("avatar") val avatarUrl: String? = null,
    @b_2("country_code") val countryCode: String? = null,
    @b_2("country_name") val countryName: String? = null,
    @b_2("is_vip") val isVip: Boolean = false,
    @b_2("registered") val registered: Long = 0L
)
