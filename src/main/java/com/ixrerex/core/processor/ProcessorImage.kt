/*
 * Describes, as serializable values, each image a processor is asked to capture: every variant
 * carries a classifier, a hold-still time and a usability flag, and some add capture parameters
 * such as flash with a tilt range, or camera settings with two thresholds. Hold-still defaults
 * differ: BaseImage uses DEFAULT_HOLD_STILL_TIME, FlashImage and ChallengeImage use zero, and
 * TiltedImage needs an explicit value.
 */
package com.ixrerex.core.processor

import com.ixrerex.commons.camera.CaptureSettings
import com.ixrerex.core.models.TiltRange
import java.io.Serializable

/**
 * Java serialization of a variant succeeds only if its extra fields, such as TiltRange and
 * CaptureSettings, are serializable too.
 */
internal interface ProcessorImage: Serializable {
    val classifier: String
    val holdStillTime: Long
    val usabilityExpected: Boolean

    data class BaseImage(
        override val classifier: String,
        override val holdStillTime: Long = DEFAULT_HOLD_STILL_TIME,
        override val usabilityExpected: Boolean = false
    ): ProcessorImage

    data class TiltedImage(
        override val classifier: String,
        val flash: Boolean,
        val tiltRange: TiltRange,
        override val holdStillTime: Long,
        override val usabilityExpected: Boolean = false
    ): ProcessorImage

    data class FlashImage(
        override val classifier: String,
        override val holdStillTime: Long = 0,
        override val usabilityExpected: Boolean = false
    ): ProcessorImage

    data class ChallengeImage(
        override val classifier: String,
        val settings: CaptureSettings,
        val setupThreshold: Float = 0f,
        val coolDownThreshold: Float = 0f,
        override val holdStillTime: Long = 0L,
        override val usabilityExpected: Boolean = false
    ): ProcessorImage

    companion object {
        const val DEFAULT_HOLD_STILL_TIME: Long = 1_500
    }
}
