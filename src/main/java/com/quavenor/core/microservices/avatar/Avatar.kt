package com.quavenor.core.microservices.avatar

import h6.b_2
import kotlin.math.abs

data class Avatar(
    @b_2("id") private val id: String? = null,
    @b_2("status") private val status: Status? = null,
    @b_2("url") val url: String? = null,
    @b_2("thumbnails") private val thumbnails: List<Thumbnail>? = null,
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
