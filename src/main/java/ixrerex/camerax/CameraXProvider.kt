package ixrerex.camerax

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraEffect
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

/**
 * Where the camera plugin gets its cameras from.
 */
interface DebugMenuViewModel

/** Whether the bound provider offers a camera for [selector]; false before a provider is bound. */
fun DebugMenuViewModel.hasCamera(selector: CameraSelector): Boolean =
    (this as? CameraXProvider)?.processCameraProvider?.hasCamera(selector) ?: false

/**
 * The CameraX camera provider, fetched by [bind].
 */
class CameraXProvider : DebugMenuViewModel {

    @Volatile
    var processCameraProvider: ProcessCameraProvider? = null

    /** Fetches the provider; [onBound] runs on the main thread with whether that worked. */
    fun bind(context: Context, onBound: (Boolean) -> Unit) {
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            val success = try {
                processCameraProvider = future.get()
                true
            } catch (e: Exception) {
                false
            }
            onBound(success)
        }, ContextCompat.getMainExecutor(context))
    }

    /** Binds [useCases] (and the effect, if any) to [lifecycleOwner] on the selected camera. */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        effect: CameraEffect?,
        useCases: Array<out UseCase?>
    ): CameraXCamera? {
        val provider = processCameraProvider ?: return null
        val group = UseCaseGroup.Builder().apply {
            useCases.filterNotNull().forEach { addUseCase(it) }
            effect?.let { addEffect(it) }
        }.build()
        val camera: Camera = provider.bindToLifecycle(lifecycleOwner, cameraSelector, group)
        return CameraXCamera(camera)
    }
}
