package com.quavenor.core.microservices.avatar

import h6.b_2

data class Thumbnail(
    @b_2("url") val url: String? = null,
    @b_2("size") private val size: Size? = null
) {
    /**
     * This is size.area(), or 0 when size is null; findThumbnail ranks thumbnails by it.
     */
    val sizeValue: Int
        get() = size?.area() ?: 0

}
