package ixrerex.camerax

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.CameraEffect
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceProcessor
import androidx.camera.core.SurfaceRequest
import com.ixrerex.commons.camera.renderer.CameraRenderer
import com.ixrerex.commons.log.Log

/**
 * Holds the camera plugin's shader effect, if one is in use.
 */
interface BalanceMediator

class UseCase2 : BalanceMediator {
    var effect: FromPipsCalculatorUseCase? = null
}

/**
 * A renderer that takes the camera's frames on a texture and draws them, through the shader, on the
 * preview's surface.
 */
class ShaderSurfaceProcessor : CameraRenderer(), SurfaceProcessor {
    override fun onInputSurface(request: SurfaceRequest) {
        getExecutor().execute {
            val texture = SurfaceTexture(getTextureName()).apply {
                setDefaultBufferSize(request.resolution.width, request.resolution.height)
            }
            registerInputSurface(texture)
            request.provideSurface(Surface(texture))
        }
    }

    override fun onOutputSurface(surfaceOutput: SurfaceOutput) {
        getExecutor().execute { registerOutputSurface(surfaceOutput.surface) }
    }
}

/**
 * The preview shader effect: its [processor] and the CameraX effect that routes the preview through it.
 */
class FromPipsCalculatorUseCase {
    val processor = ShaderSurfaceProcessor()
    val surfaceEffect = CameraEffect(CameraEffect.PREVIEW, processor.getExecutor(), processor) { error ->
        Log.e("CameraXEffect", error)
    }
}
