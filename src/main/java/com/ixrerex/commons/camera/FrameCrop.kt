package com.ixrerex.commons.camera

import android.graphics.Rect
import kotlin.math.roundToInt

/**
 * True when the frame's sides lie the same way (landscape or portrait) as the preview's.
 */
fun frameRotationMatchesPreviewRotation(metadata: Frame.Metadata, cameraSettings: CameraSettings): Boolean =
    (metadata.size.width >= metadata.size.height) == (cameraSettings.preview.width >= cameraSettings.preview.height)

/**
 * The part of a frame (in the frame's own, unrotated pixels) that matches [extractionArea] on screen. Without
 * an extraction area, [centerCrop] takes the part the surface shows, else the whole frame. The screen maps onto
 * the frame through the scaled preview, which is centered on the surface.
 */
@Suppress("UNUSED_PARAMETER")
fun frameCropRect(
    metadata: Frame.Metadata,
    cameraSettings: CameraSettings,
    extractionArea: Rect?,
    centerCrop: Boolean,
    capture: Boolean
): Rect {
    val raw = metadata.size
    val turned = metadata.rotation == 90 || metadata.rotation == 270
    val uprightWidth = if (turned) raw.height else raw.width
    val uprightHeight = if (turned) raw.width else raw.height
    val surface = cameraSettings.surface
    val scaled = cameraSettings.scaledPreview
    val screenArea = extractionArea ?: if (centerCrop && !surface.isEmpty) Rect(0, 0, surface.width, surface.height) else null
    if (screenArea == null || scaled.isEmpty) {
        return Rect(0, 0, raw.width, raw.height)
    }
    val offsetX = (scaled.width - surface.width) / 2f
    val offsetY = (scaled.height - surface.height) / 2f
    val factorX = uprightWidth / scaled.width.toFloat()
    val factorY = uprightHeight / scaled.height.toFloat()
    val up = Rect(
        ((screenArea.left + offsetX) * factorX).roundToInt().coerceIn(0, uprightWidth),
        ((screenArea.top + offsetY) * factorY).roundToInt().coerceIn(0, uprightHeight),
        ((screenArea.right + offsetX) * factorX).roundToInt().coerceIn(0, uprightWidth),
        ((screenArea.bottom + offsetY) * factorY).roundToInt().coerceIn(0, uprightHeight)
    )
    // back from upright to the frame's own pixels, which are cropped before they are rotated
    return when (metadata.rotation) {
        90 -> Rect(up.top, raw.height - up.right, up.bottom, raw.height - up.left)
        180 -> Rect(raw.width - up.right, raw.height - up.bottom, raw.width - up.left, raw.height - up.top)
        270 -> Rect(raw.width - up.bottom, up.left, raw.width - up.top, up.right)
        else -> up
    }
}
