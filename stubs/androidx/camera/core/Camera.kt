// Stands in for androidx.camera.core Camera, CameraInfo, CameraControl and the metering classes (CameraX is not served here).
package androidx.camera.core

import androidx.lifecycle.LiveData
import com.google.common.util.concurrent.ListenableFuture

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

interface CameraInfo {
    val cameraState: LiveData<CameraState>
    val sensorRotationDegrees: Int
    val torchState: LiveData<Int>
    fun hasFlashUnit(): Boolean
}

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>
    fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult>
}

class FocusMeteringResult(val isFocusSuccessful: Boolean)

class MeteringPoint(val x: Float, val y: Float)

/** Maps surface coordinates to a normalized metering point (0..1 on both axes). */
class SurfaceOrientedMeteringPointFactory(private val width: Float, private val height: Float) {
    fun createPoint(x: Float, y: Float): MeteringPoint = MeteringPoint(x / width, y / height)
}

class FocusMeteringAction private constructor(
    val point: MeteringPoint,
    val flags: Int,
    val isAutoCancelEnabled: Boolean
) {
    /**
     * CameraX's builder also has setAutoCancelDuration and cancels after five seconds by default.
     * Here auto cancel is only a flag with no duration.
     */
    class Builder(private val point: MeteringPoint, private val flags: Int) {
        private var autoCancel = true
        fun disableAutoCancel(): Builder = apply { autoCancel = false }
        fun build(): FocusMeteringAction = FocusMeteringAction(point, flags, autoCancel)
    }

    companion object {
        const val FLAG_AF = 1
        const val FLAG_AE = 2
        const val FLAG_AWB = 4
    }
}

class CameraInfoUnavailableException(message: String, cause: Throwable? = null) : Exception(message, cause)

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable? = null) : Exception(message, cause)
