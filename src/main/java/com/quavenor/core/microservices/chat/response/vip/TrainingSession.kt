package com.quavenor.core.microservices.chat.response.vip

import com.google.gson.annotations.SerializedName

/** One VIP training session the manager offers, in a category. */
data class TrainingSession(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("category_id") val categoryId: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("duration") val duration: Int = 0
) {
    /** The session's title: its name. */
    val title: String get() = name
}
