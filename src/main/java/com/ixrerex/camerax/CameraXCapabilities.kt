/*
 * Reports what the bound camera can do. High resolution and adjustable capture are read live from
 * the lambdas on each access. Flash is cached and changes only when fetchCapabilities runs.
 */
package com.ixrerex.camerax

import com.ixrerex.commons.camera.CameraCapabilities
import ixrerex.camerax.CameraXCamera
import ixrerex.camerax.DebugMenuViewModel
import ixrerex.camerax.PagerPageLambda

/**
 * What the bound camera can do, read again by [fetchCapabilities] after each bind.
 */
internal class CameraXCapabilities(
    private val cameraProvider: DebugMenuViewModel,
    private val highResolution: () -> Boolean,
    private val camera: () -> PagerPageLambda?
) : CameraCapabilities {

    @Volatile
    override var hasFlash: Boolean = false
        private set

    override val hasHighResolution: Boolean
        get() = highResolution()

    override val canAdjustCaptureSettings: Boolean
        get() = camera() != null

    fun fetchCapabilities() {
        // Flash counts only for a CameraXCamera that has camera info; any other camera, or none,
        // reads as no flash.
        hasFlash = (camera() as? CameraXCamera)?.camera?.cameraInfo?.hasFlashUnit() ?: false
    }
}
