// Stands in for the androidx.camera.core use cases (Preview, ImageAnalysis, ImageCapture), ImageProxy and
// the effect API (CameraX is not served here). The stand-in camera resolves sizes but delivers no frames.
package androidx.camera.core

import android.util.Size
import android.view.Surface
import androidx.camera.core.resolutionselector.ResolutionSelector
import java.util.concurrent.Executor

abstract class UseCase(private val resolutionSelector: ResolutionSelector?) {
    /** The size chosen when the use case was bound, from the sizes the camera offers. */
    var resolutionInfo: ResolutionInfo? = null
        private set

    internal fun onBind(supportedSizes: List<Size>, rotation: Int) {
        // With no selector, or when the selector finds no size, the first offered size is taken.
        // CameraX picks from the camera's own stream configurations.
        resolutionInfo = (resolutionSelector?.select(supportedSizes, rotation) ?: supportedSizes.firstOrNull())
            ?.let { ResolutionInfo(it) }
    }

    internal fun onUnbind() {
        resolutionInfo = null
    }

    class ResolutionInfo(val resolution: Size)
}

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val format: Int
    val imageInfo: ImageInfo
    val planes: Array<PlaneProxy>

    interface PlaneProxy {
        val rowStride: Int
        val pixelStride: Int
        val buffer: java.nio.ByteBuffer
    }
}

interface ImageInfo {
    val timestamp: Long
    val rotationDegrees: Int
}

class Preview private constructor(selector: ResolutionSelector?) : UseCase(selector) {
    var surfaceProvider: SurfaceProvider? = null
        private set

    /**
     * The provider is only stored and is never called with a SurfaceRequest. CameraX calls
     * onSurfaceRequested once the preview is bound.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    class Builder {
        private var selector: ResolutionSelector? = null
        fun setResolutionSelector(selector: ResolutionSelector): Builder = apply { this.selector = selector }
        fun build(): Preview = Preview(selector)
    }
}

class ImageAnalysis private constructor(
    selector: ResolutionSelector?,
    val outputImageFormat: Int,
    val backpressureStrategy: Int
) : UseCase(selector) {
    var analyzer: Analyzer? = null
        private set
    private var analyzerExecutor: Executor? = null

    /**
     * The analyzer is kept but never run. CameraX calls it on the executor with each frame.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        analyzerExecutor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
        analyzerExecutor = null
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var selector: ResolutionSelector? = null
        private var format = OUTPUT_IMAGE_FORMAT_YUV_420_888
        private var strategy = STRATEGY_KEEP_ONLY_LATEST
        fun setResolutionSelector(selector: ResolutionSelector): Builder = apply { this.selector = selector }
        fun setOutputImageFormat(format: Int): Builder = apply { this.format = format }
        fun setBackpressureStrategy(strategy: Int): Builder = apply { this.strategy = strategy }
        fun build(): ImageAnalysis = ImageAnalysis(selector, format, strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
        const val OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1
        const val OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2
    }
}

class ImageCapture private constructor(
    selector: ResolutionSelector?,
    val captureMode: Int,
    val flashMode: Int
) : UseCase(selector) {

    /** The stand-in camera has no sensor to read: a capture always ends in [OnImageCapturedCallback.onError]. */
    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        executor.execute {
            callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "No camera frames are available"))
        }
    }

    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {
            image.close()
        }

        open fun onError(exception: ImageCaptureException) {}
    }

    class Builder {
        private var selector: ResolutionSelector? = null
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY
        private var flashMode = FLASH_MODE_OFF
        fun setCaptureMode(mode: Int): Builder = apply { captureMode = mode }
        fun setResolutionSelector(selector: ResolutionSelector): Builder = apply { this.selector = selector }
        fun setFlashMode(mode: Int): Builder = apply { flashMode = mode }
        fun build(): ImageCapture = ImageCapture(selector, captureMode, flashMode)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_CAMERA_CLOSED = 3
    }
}

/** A request for a surface to draw the preview on. */
class SurfaceRequest(val resolution: Size) {
    var surface: Surface? = null
        private set

    /**
     * Takes only the surface and records it. CameraX's provideSurface also takes an executor and a
     * listener that is told when the surface is released.
     */
    fun provideSurface(surface: Surface) {
        this.surface = surface
    }
}

/** An output surface handed to a [SurfaceProcessor]. */
class SurfaceOutput(val surface: Surface) {
    /**
     * Does nothing here. In CameraX, closing tells the camera that the processor no longer uses
     * the output surface.
     */
    fun close() {}
}

interface SurfaceProcessor {
    fun onInputSurface(request: SurfaceRequest)
    fun onOutputSurface(surfaceOutput: SurfaceOutput)
}

open class CameraEffect(
    val targets: Int,
    val executor: Executor,
    val surfaceProcessor: SurfaceProcessor,
    val errorListener: (Throwable) -> Unit
) {
    companion object {
        const val PREVIEW = 1
        const val VIDEO_CAPTURE = 2
        const val IMAGE_CAPTURE = 4
    }
}

class UseCaseGroup private constructor(val useCases: List<UseCase>, val effects: List<CameraEffect>) {
    class Builder {
        private val useCases = mutableListOf<UseCase>()
        private val effects = mutableListOf<CameraEffect>()
        fun addUseCase(useCase: UseCase): Builder = apply { useCases += useCase }
        fun addEffect(effect: CameraEffect): Builder = apply { effects += effect }
        fun build(): UseCaseGroup = UseCaseGroup(useCases.toList(), effects.toList())
    }
}
