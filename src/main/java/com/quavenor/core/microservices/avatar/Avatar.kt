package com.quavenor.core.microservices.avatar

import com.google.gson.annotations.SerializedName
import kotlin.math.abs

data class Avatar(
    @SerializedName("id") private val id: String? = null,
    @SerializedName("status") private val status: Status? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("thumbnails") private val thumbnails: List<Thumbnail>? = null,
) {
    /** The avatar picture's address. */
    val avatarUrl: String? get() = url

    /**
     * Returns null when thumbnails is null or empty.
     */
    fun findThumbnail(width: Int, height: Int): Thumbnail? {
        val targetSize = width * height

        // Keeps the current choice only while its ratio is strictly closer to one than the candidate's
        var chosen: Thumbnail? = null
        thumbnails?.forEach { thumbnail ->
            if (chosen == null || !(abs(chosen!!.sizeValue / targetSize.toFloat() - 1f) < abs(thumbnail.sizeValue / targetSize.toFloat() - 1f))) {
                chosen = thumbnail
            }
        }

        return chosen
    }
}
