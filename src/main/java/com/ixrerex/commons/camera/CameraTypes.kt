package com.ixrerex.commons.camera

import android.content.Context
import android.view.View
import androidx.camera.core.ImageProxy
import com.ixrerex.commons.camera.renderer.opengl.GLUtils
import com.ixrerex.commons.camera.renderer.opengl.ShaderProvider
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.camera.CameraConnectionData
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import java.io.Serializable

/**
 * One camera frame: its bytes (NV21 for preview frames, JPEG for captures) and what is known about it.
 */
class Frame(val byteArray: ByteArray, val metadata: Metadata) {

    class Metadata {
        /** Degrees the frame must turn clockwise to stand upright on screen. */
        var orientation: Int = 0
        var imageFormat: Int = 0
        var isPortrait: Boolean = true
        var size: Size = Size(0, 0)
        var timestamp: Long = 0
        var cameraConnectionData: CameraConnectionData? = null
        var aperture: Float = 0f
        var shutterSpeed: Long = 0
        var iso: Int = 0
        var lensPosition: Float = 0f
        var colorSpaceTransform: FloatArray? = null

        val rotation: Int
            get() = orientation
    }

    override fun toString(): String = "Frame(${metadata.size}, ${byteArray.size} bytes, t=${metadata.timestamp})"
}

/**
 * The sizes the preview is shown at: [surface] is the view, [preview] the camera size turned as shown,
 * [scaledPreview] the preview grown to cover the surface (centered).
 */
class CameraSettings {
    var surface: Size = Size(0, 0)
    var preview: Size = Size(0, 0)
    var scaledPreview: Size = Size(0, 0)
    var isFrontFacing: Boolean = false
    var sensorRotation: Int = 0
    var capabilities: CameraCapabilities? = null
}

/**
 * Manual capture values a challenge asks the camera for; null leaves the camera's automatic choice.
 */
data class CaptureSettings(
    val iso: Int? = null,
    val exposureTime: Long? = null,
    val lensPosition: Float? = null,
    val torch: Boolean? = null
) : Serializable

interface CameraCapabilities {
    val hasFlash: Boolean
    val hasHighResolution: Boolean
    val canAdjustCaptureSettings: Boolean
}

/**
 * Metadata stored with a taken picture.
 */
data class ImageMetadata(val width: Int, val height: Int, val timestamp: Long) : Serializable

class ImageData {
    enum class CameraPosition { FRONT, BACK }

    var cameraPosition: CameraPosition? = null
    var orientationMode: Int? = null
}

class CameraManagerConfig(
    val rotationManager: DeviceRotationManager? = null,
    val enableFlashOnStart: Boolean = false,
    val requestedSize: Size? = null,
    val shouldUseShader: Boolean = false,
    val requestedCameraFacing: IxrerexCameraFacing = IxrerexCameraFacing.BACK
)

/**
 * What a camera plugin reports to its host.
 */
interface CameraCallbackInterface {
    fun onPreviewAvailable(cameraSettings: CameraSettings)
    fun analyze(image: ImageProxy)
    fun fallbackToCamera1()
}

/**
 * A camera plugin as the SDK's scan screens drive it.
 */
interface CameraManagerInterface {
    val previewSize: Size
    val cameraSettings: CameraSettings
    val frameMetadata: Frame.Metadata
    var collectCameraConnection: Boolean
    val focusing: Boolean
    var isPausePreview: Boolean
    val isFrontFacing: Boolean
    val cameraCapabilities: CameraCapabilities
    val isFlashOn: Boolean
    val isExposureAndWhiteBalanceLocked: Boolean

    fun setup(context: Context, config: CameraManagerConfig, cameraCallback: CameraCallbackInterface)
    fun setupUiViews(context: Context, addView: (View) -> Unit)
    fun setCameraFacing(facing: IxrerexCameraFacing)
    fun startPreview()
    fun stopPreview(pause: Boolean)
    fun destroy()
    fun adjustCaptureSettings(settings: CaptureSettings)
    fun captureImage()
    fun changeCamera()
    fun fillImageData(imageData: ImageData)
    fun reinitCamera()
    fun setExposureAndWhiteBalanceLock(lock: Boolean)
    fun setFlash(turnFlashOn: Boolean)
    fun enableShader(enable: Boolean, onEnable: (GLUtils.Program2D) -> Unit, onRender: (GLUtils.Program2D) -> Unit)
    fun setShader(shaderProvider: ShaderProvider)
    fun requestFocus(x: Int, y: Int)

    companion object {
        val FHD_CAMERA_RESOLUTION = Size(1920, 1080)
        val UHD_CAMERA_RESOLUTION = Size(3840, 2160)
    }
}
