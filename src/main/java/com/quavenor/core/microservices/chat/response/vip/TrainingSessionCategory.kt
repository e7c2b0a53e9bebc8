package com.quavenor.core.microservices.chat.response.vip

import h6.b_2

/** A group of VIP training sessions. */
data class TrainingSessionCategory(
    @b_2("id") val id: Long = 0L,
    @b_2("name") val name: String = "",
    @b_2("icon") val icon: String? = null
) {
    /** The category's title: its name. */
    val title: String get() = name
}
