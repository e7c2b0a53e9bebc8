package ixrerex.camerax

import androidx.camera.core.Camera
import com.ixrerex.commons.camera.CaptureSettings
import com.ixrerex.commons.log.Log
import java.util.concurrent.Executor

/**
 * A camera the plugin has bound.
 */
interface PagerPageLambda

/**
 * A bound CameraX camera: torch, exposure / white-balance lock and the capture settings last asked for.
 */
class CameraXCamera(val camera: Camera) : PagerPageLambda {

    @Volatile
    var flashOn: Boolean = false
        private set

    private var exposureAndWhiteBalanceLocked = false

    /** The settings asked for, and the capture state they were asked against. */
    var requestedCaptureSettings: Pair<CaptureSettings, CalculatorUseCase.CaptureState?>? = null
        private set

    fun setFlash(turnFlashOn: Boolean, executor: Executor) {
        if (!camera.cameraInfo.hasFlashUnit()) {
            flashOn = false
            return
        }
        val future = camera.cameraControl.enableTorch(turnFlashOn)
        future.addListener({
            flashOn = try {
                future.get()
                turnFlashOn
            } catch (e: Exception) {
                Log.w("CameraXCamera", "Torch change failed", e)
                flashOn
            }
        }, executor)
    }

    fun isExposureAndWhiteBalanceLocked(): Boolean = exposureAndWhiteBalanceLocked

    fun setExposureAndWhiteBalanceLock(lock: Boolean) {
        exposureAndWhiteBalanceLocked = lock
    }

    fun adjustCaptureSettings(settings: CaptureSettings, captureState: CalculatorUseCase.CaptureState?) {
        requestedCaptureSettings = settings to captureState
        settings.torch?.let { torch ->
            if (camera.cameraInfo.hasFlashUnit()) camera.cameraControl.enableTorch(torch)
        }
    }
}
