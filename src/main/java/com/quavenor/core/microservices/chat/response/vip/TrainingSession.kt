package com.quavenor.core.microservices.chat.response.vip

import h6.b_2

/** One VIP training session the manager offers, in a category. */
data class TrainingSession(
    @b_2("id") val id: Long = 0L,
    @b_2("category_id") val categoryId: Long = 0L,
    @b_2("name") val name: String = "",
    @b_2("description") val description: String? = null,
    @b_2("duration") val duration: Int = 0
) {
    /** The session's title: its name. */
    val title: String get() = name
}
