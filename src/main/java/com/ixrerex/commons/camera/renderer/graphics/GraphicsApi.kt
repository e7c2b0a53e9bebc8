package com.ixrerex.commons.camera.renderer.graphics

/**
 * The colour range the renderer draws in. Only standard dynamic range comes with default shaders.
 */
enum class GraphicsApi {
    SDR,
    HDR;

    fun hasDefaultShaders(): Boolean = this == SDR
}
