/*
 * Wraps require, so a failed check throws IllegalArgumentException with the message.
 */
package com.ixrerex.commons.camera.renderer.utils

object RendererUtils {
    fun checkArgument(condition: Boolean, message: String) {
        require(condition) { message }
    }
}
