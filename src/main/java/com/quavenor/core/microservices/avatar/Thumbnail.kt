/*
 * One avatar thumbnail: its url and the size used to choose it.
 */
package com.quavenor.core.microservices.avatar

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("url") val url: String? = null,
    @SerializedName("size") private val size: Size? = null
) {
    /**
     * Zero when size is null; Avatar.findThumbnail compares this with width times height.
     */
    val sizeValue: Int
        get() = size?.area() ?: 0

}
