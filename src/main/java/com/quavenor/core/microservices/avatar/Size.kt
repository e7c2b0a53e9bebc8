package com.quavenor.core.microservices.avatar

import com.google.gson.annotations.SerializedName

/** Pixel size of an avatar thumbnail. */
data class Size(
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
) {
    /** Number of pixels: width × height. */
    fun area(): Int = width * height
}
