package com.quavenor.core.microservices.avatar

import h6.b_2

/** Pixel size of an avatar thumbnail. */
data class Size(
    @b_2("width") val width: Int = 0,
    @b_2("height") val height: Int = 0
) {
    /** Number of pixels: width × height. */
    fun area(): Int = width * height
}
