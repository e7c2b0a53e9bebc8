/*
 * A capture callback for the preview's session. Each completed capture replaces one snapshot of
 * sensor sensitivity, exposure time, focus distance and aperture. currentCaptureState reads that
 * snapshot, and it stays null until the first capture completes.
 */
package ixrerex.camerax

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

/**
 * Watches the preview's capture session and keeps the last exposure values the camera reported.
 */
class CalculatorUseCase : CameraCaptureSession.CaptureCallback() {

    /**
     * A field is null when the capture result did not carry that key, and lensPosition holds the
     * lens focus distance.
     */
    data class CaptureState(
        val iso: Int?,
        val exposureTime: Long?,
        val lensPosition: Float?,
        val aperture: Float?
    )

    /**
     * Volatile so that a reader on another thread sees the newest snapshot, which is replaced
     * whole, never changed field by field.
     */
    @Volatile
    private var state: CaptureState? = null

    fun currentCaptureState(): CaptureState? = state

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        state = CaptureState(
            result.get(CaptureResult.SENSOR_SENSITIVITY),
            result.get(CaptureResult.SENSOR_EXPOSURE_TIME),
            result.get(CaptureResult.LENS_FOCUS_DISTANCE),
            result.get(CaptureResult.LENS_APERTURE)
        )
    }
}
