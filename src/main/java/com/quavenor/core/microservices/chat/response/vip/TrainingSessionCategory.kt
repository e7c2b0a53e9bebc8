package com.quavenor.core.microservices.chat.response.vip

import com.google.gson.annotations.SerializedName

/** A group of VIP training sessions. */
data class TrainingSessionCategory(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("icon") val icon: String? = null
) {
    /** The category's title: its name. */
    val title: String get() = name
}
