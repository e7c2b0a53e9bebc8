package com.ixrerex.commons.camera

import java.io.Serializable

/**
 * A mutable width and height; [ratio] is width / height.
 */
data class Size(var width: Int, var height: Int) : Serializable {

    val ratio: Float
        get() = width.toFloat() / height

    val isEmpty: Boolean
        get() = width <= 0 || height <= 0

    /** The same size turned by 90 degrees. */
    fun flip(): Size = Size(height, width)

    override fun toString(): String = "${width}x$height"
}
