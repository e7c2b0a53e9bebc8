// Stands in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served here). A camera is a
// device: the cameras offered are the ones android.hardware.camera2.CameraManager lists. A bound camera
// opens and closes with its lifecycle owner; it delivers no frames.
package androidx.camera.lifecycle

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor(private val context: Context) {

    private val bound = LinkedHashSet<UseCase>()
    private var boundCamera: DeviceCamera? = null

    private val cameraManager: CameraManager?
        get() = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager

    private fun findCameraId(selector: CameraSelector): String? {
        val manager = cameraManager ?: return null
        return manager.cameraIdList.firstOrNull { id ->
            val facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)
            val lens = when (facing) {
                CameraCharacteristics.LENS_FACING_FRONT -> CameraSelector.LENS_FACING_FRONT
                CameraCharacteristics.LENS_FACING_BACK -> CameraSelector.LENS_FACING_BACK
                else -> CameraSelector.LENS_FACING_EXTERNAL
            }
            selector.lensFacing == null || selector.lensFacing == lens
        }
    }

    fun hasCamera(cameraSelector: CameraSelector): Boolean = findCameraId(cameraSelector) != null

    fun isBound(useCase: UseCase): Boolean = useCase in bound

    /**
     * Unlike CameraX, this does not check that it runs on the main thread.
     */
    fun unbindAll() {
        bound.forEach { it.onUnbind() }
        bound.clear()
        boundCamera?.release()
        boundCamera = null
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, useCaseGroup: UseCaseGroup): Camera {
        check(Looper.myLooper() == Looper.getMainLooper()) { "bindToLifecycle must be called on the main thread" }
        val id = findCameraId(cameraSelector) ?: throw IllegalArgumentException("No available camera can be found")
        val characteristics = cameraManager!!.getCameraCharacteristics(id)
        val camera = boundCamera?.takeIf { it.id == id } ?: run {
            boundCamera?.release()
            DeviceCamera(id, characteristics, lifecycleOwner).also { boundCamera = it }
        }
        val rotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        useCaseGroup.useCases.forEach {
            // Every use case is offered the fixed SUPPORTED_SIZES, whatever the device's stream
            // configurations are. Only the sensor orientation comes from the real camera.
            it.onBind(SUPPORTED_SIZES, rotation)
            bound += it
        }
        return camera
    }

    private class DeviceCamera(
        val id: String,
        characteristics: CameraCharacteristics,
        private val owner: LifecycleOwner
    ) : Camera, CameraInfo, CameraControl, DefaultLifecycleObserver {
        private val state = MutableLiveData(CameraState.create(CameraState.Type.CLOSED))
        private val torch = MutableLiveData(TORCH_OFF)
        private val flashUnit = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
        override val sensorRotationDegrees: Int = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0

        init {
            owner.lifecycle.addObserver(this)
        }

        override val cameraInfo: CameraInfo get() = this
        override val cameraControl: CameraControl get() = this
        override val cameraState: LiveData<CameraState> get() = state
        override val torchState: LiveData<Int> get() = torch
        override fun hasFlashUnit(): Boolean = flashUnit

        /**
         * The state passes through OPENING to OPEN at once. CameraX opens the device
         * asynchronously, so its observers see these states later.
         */
        override fun onStart(owner: LifecycleOwner) {
            state.value = CameraState.create(CameraState.Type.OPENING)
            state.value = CameraState.create(CameraState.Type.OPEN)
        }

        override fun onStop(owner: LifecycleOwner) {
            state.value = CameraState.create(CameraState.Type.CLOSING)
            state.value = CameraState.create(CameraState.Type.CLOSED)
            torch.value = TORCH_OFF
        }

        fun release() {
            Handler(Looper.getMainLooper()).post {
                owner.lifecycle.removeObserver(this)
                if (state.value?.type != CameraState.Type.CLOSED) {
                    state.value = CameraState.create(CameraState.Type.CLOSED)
                }
            }
        }

        /**
         * The future completes at once. CameraX completes it only after the torch has actually
         * changed.
         */
        override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
            if (!flashUnit) {
                return Futures.immediateFailedFuture(IllegalStateException("No flash unit"))
            }
            this.torch.postValue(if (torch) TORCH_ON else TORCH_OFF)
            return Futures.immediateFuture(null)
        }

        /**
         * The action and its metering points are ignored, and success only reflects whether the
         * camera is OPEN. CameraX runs auto focus and fails the future when the camera is not
         * active.
         */
        override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
            Futures.immediateFuture(FocusMeteringResult(state.value?.type == CameraState.Type.OPEN))
    }

    companion object {
        private const val TORCH_OFF = 0
        private const val TORCH_ON = 1

        /** The stream sizes a stand-in camera offers. */
        private val SUPPORTED_SIZES = listOf(
            Size(3840, 2160), Size(4032, 3024), Size(1920, 1080), Size(1440, 1080),
            Size(1280, 720), Size(640, 480)
        )

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            Futures.immediateFuture(ProcessCameraProvider(context.applicationContext ?: context))
    }
}
