/*
 * Holds one camera frame's color, focus deviation, capture settings, metadata and mutable
 * challenge state. It turns them into a JSON object, reading the current state and metadata at the
 * moment of the call.
 */
package com.ixrerex.core.processor.challenge

import android.graphics.Color
import com.ixrerex.commons.camera.CaptureSettings
import com.ixrerex.commons.camera.Frame
import org.json.JSONArray
import org.json.JSONObject

data class CameraChallengeFrame(
    val classifier: String,
    val color: Int,
    val colorTime: Long,
    val deviation: Double,
    val deviationTime: Long,
    var settings: CaptureSettings,
    val metadata: Frame.Metadata,
    var state: CameraChallengeState
) {

    fun toJsonObject(): JSONObject = JSONObject().apply {
        put("classifier", classifier)
        put("state", state.name)
        put("timestamp", metadata.timestamp)
        // Splits the packed color int into separate 0–255 channel values, and alpha is not
        // written.
        put("red", Color.red(color))
        put("green", Color.green(color))
        put("blue", Color.blue(color))
        // Deviation is normalized by 255^3
        val maxDeviation = 0xFF * 0xFF * 255
        // With maxDeviation at 16,581,375, a deviation of 16,581,375 writes a focus of 1.0, and a
        // deviation of zero writes 0.0.
        put("focus", deviation / maxDeviation)
        put("fNumber", metadata.aperture)
        put("exposure", metadata.shutterSpeed)
        put("iso", metadata.iso)
        put("lensPosition", metadata.lensPosition)
        val transform = metadata.colorSpaceTransform
        // A null transform still writes the key, as an empty array.
        put("colorMatrix", if (transform == null) JSONArray() else JSONArray(transform))
    }
}
