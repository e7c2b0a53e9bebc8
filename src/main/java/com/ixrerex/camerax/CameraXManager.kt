/*
 * Runs a device camera through CameraX for the SDK. setup stores the config and a weak callback,
 * then asks the provider on the executor to bind. On success it picks a lens, binds preview, still
 * capture and frame analysis to a private lifecycle owner, and computes preview geometry and frame
 * orientation. setup, startPreview, stopPreview and destroy move that owner between CREATED,
 * RESUMED and DESTROYED, which starts and stops the bound use cases. One lock object guards the
 * current camera. Failed provider binds, missing lenses, binding errors, capture errors and errors
 * while opening all send the callback's fallbackToCamera1 through the main scope.
 */
package com.ixrerex.camerax

import android.content.Context
import android.graphics.ImageFormat
import android.view.Surface
import android.view.View
import androidx.annotation.Keep
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ixrerex.analytics.Analytics
import com.ixrerex.analytics.MetaInfo
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraCapabilities
import com.ixrerex.commons.camera.CameraManagerConfig
import com.ixrerex.commons.camera.CameraManagerInterface
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.CaptureSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.camera.renderer.opengl.GLUtils
import com.ixrerex.commons.camera.renderer.opengl.ShaderProvider
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.plugins.Plugin
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import ixrerex.camerax.BalanceMediator
import ixrerex.camerax.CalculatorUseCase
import ixrerex.camerax.CameraXCamera
import ixrerex.camerax.CameraXLifecycleHandler
import ixrerex.camerax.CameraXLifecycleOwner
import ixrerex.camerax.CameraXProvider
import ixrerex.camerax.CameraXUi
import ixrerex.camerax.DebugMenuViewModel
import ixrerex.camerax.FromPipsCalculatorUseCase
import ixrerex.camerax.FromPointsCalculatorUseCase
import ixrerex.camerax.MediatorApplyTpslUseCase
import ixrerex.camerax.PagerPageLambda
import ixrerex.camerax.UseCase2
import ixrerex.camerax.hasCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancelChildren
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Every dependency is cast back to a concrete class (CameraXProvider, CameraXLifecycleHandler,
 * CameraXUi, UseCase2) where it is used, so passing an object of another class fails with
 * ClassCastException on first use. The default executor is single-threaded, so initCamera, frame
 * analysis and capture results run one at a time on one thread.
 */
@Keep
class CameraXManager(
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val cameraProvider: DebugMenuViewModel = CameraXProvider(),
    private val lifecycleHandler: FromPointsCalculatorUseCase = CameraXLifecycleHandler(mainScope),
    private val cameraUi: MediatorApplyTpslUseCase = CameraXUi(),
    private var executor: Executor = Executors.newSingleThreadExecutor(),
    private var cameraXEffectHandler: BalanceMediator = UseCase2()
): CameraManagerInterface, Plugin {

    override val version = "4.14.0 (1)"

    /**
     * Set from config in setup. When true, each bindUseCases releases the previous effect and
     * creates a new FromPipsCalculatorUseCase.
     */
    private var shouldUseShader = false

    /**
     * Mutated in place by updateCameraSettings from the analysis resolution. It stays 0x0 until a
     * camera is bound and the preview view has a nonzero size.
     */
    override val previewSize: Size = Size(0,0)
    /**
     * The same instance is filled by updateCameraSettings and passed to onPreviewAvailable each
     * time, so holders of it see later updates.
     */
    override val cameraSettings: CameraSettings = CameraSettings()
    /**
     * initPreview writes orientation, format and the portrait flag here after each bind.
     */
    override val frameMetadata: Frame.Metadata = Frame.Metadata()

    /**
     * Set inside the capture resolution filter when CameraX offers exactly the UHD size. The
     * capabilities object reads it through a lambda, so it stays false until a capture use case
     * has been resolved.
     */
    @JvmField
    var hasHighResolutionSupport: Boolean = false

    override var collectCameraConnection: Boolean = true

    /**
     * Preferred preview and analysis size from config. When it is null,
     * getPreviewResolutionSelector uses the FHD size.
     */
    private var requestedSize: Size? = null

    /**
     * Held weakly so the manager does not keep the context alive. initCamera does nothing once it
     * has been collected.
     */
    private var context: WeakReference<Context>? = null

    override fun setup(
        context: Context,
        config: CameraManagerConfig,
        cameraCallback: CameraCallbackInterface
    ) {
        Log.d("CameraXManager", "Setting up ${CameraXManager::class.simpleName}")
        this.context = WeakReference(context)

        // Drops any earlier binding and creates a fresh lifecycle owner, so a repeated setup
        // starts clean. Because processCameraProvider is null from here on, the front-camera check
        // below always takes the fallback, and isFrontFacing just follows the requested facing.
        val provider = cameraProvider as CameraXProvider
        provider.processCameraProvider?.unbindAll()
        provider.processCameraProvider = null
        (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner = CameraXLifecycleOwner(mainScope)

        rotationManager = config.rotationManager
        // isFlashOn is read while the previous camera field is still set. A flash left on by an
        // earlier setup without destroy therefore carries into the new session. After destroy it
        // reads false.
        enableFlashOnStart = isFlashOn || config.enableFlashOnStart
        requestedSize = config.requestedSize
        shouldUseShader = config.shouldUseShader

        // without a bound camera provider the front camera is assumed to be available
        isFrontFacing = config.requestedCameraFacing == IxrerexCameraFacing.FRONT &&
            (provider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: true)

        val lifecycleOwner = (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner
        // State changes are launched in the owner's scope, so they apply asynchronously rather
        // than before setup returns.
        lifecycleOwner.scope.launch {
            lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }

        this.cameraCallback = WeakReference(cameraCallback)

        // Provider binding starts on the executor rather than on the caller's thread. The rest of
        // initialisation continues in onCameraProviderInitialized once bind reports a result.
        executor.execute { initCamera() }
    }

    override fun setupUiViews(context: Context, addView: (View) -> Unit) {
        (cameraUi as CameraXUi).setup(context, addView)
    }

    override fun setCameraFacing(facing: IxrerexCameraFacing) {
        isFrontFacing = facing == IxrerexCameraFacing.FRONT &&
            ((cameraProvider as CameraXProvider).processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: true)

        // Rebinding needs all of the following: a bound preview, no pause, an existing camera, and
        // an owner at least STARTED. Otherwise only isFrontFacing changes, and startPreview or
        // onCameraProviderInitialized use it at the next bind.
        val cameraCurrentlyBound = preview?.let {
            (cameraProvider as CameraXProvider).processCameraProvider?.isBound(it) ?: false
        } ?: false
        if (!cameraCurrentlyBound || isPausePreview || camera == null) return
        if (!(lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner.lifecycleRegistry.currentState
                .isAtLeast(Lifecycle.State.STARTED)) return

        synchronized(cameraAccessLock) {
            try {
                (cameraUi as CameraXUi).addButtonListener()

                setFlash(false)
                val lensFacingValue = if(isFrontFacing) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    CameraSelector.LENS_FACING_BACK
                }
                // initPreview reads the camera that bindUseCases has just stored, so swapping
                // these two calls would compute geometry for the outgoing camera.
                bindUseCases(lensFacingValue)
                initPreview(lensFacingValue)
            } catch (e: Exception) {
                // Exceptions are logged and not rethrown, so a failed switch leaves whatever
                // binding state bindUseCases reached.
                Log.printStackTrace(e)
            }
        }
    }

    override fun startPreview() {
        synchronized(cameraAccessLock) {
            Log.i("CameraXManager", "Starting preview")
            // After stopPreview(true) the use cases are rebound from scratch. The lens order is:
            // front if requested and present, then back, then front, else Camera1. Example:
            // isFrontFacing true on a device with only a back camera gives LENS_FACING_BACK.
            if (isPausePreview) {
                val lensFacingValue = if (isFrontFacing && cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                    CameraSelector.LENS_FACING_FRONT
                } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                    CameraSelector.LENS_FACING_BACK
                } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    fallbackToCamera1()
                    return
                }

                bindUseCases(lensFacingValue)
                // initCamera takes cameraAccessLock again while this block holds it; JVM monitors
                // are reentrant, so the same thread does not block itself.
                initCamera()
            }

            // Clearing the pause before RESUMED lets later setCameraFacing calls pass their
            // isPausePreview check and rebind.
            isPausePreview = false
            val lifecycleOwner = (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner
            lifecycleOwner.scope.launch {
                lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }
        }
    }

    override fun stopPreview(pause: Boolean) {
        Log.i("CameraXManager", "Stopping preview")
        // Cancels every coroutine still pending in mainScope. This includes queued
        // onPreviewAvailable, capability fetches and fallbackToCamera1 launches.
        mainScope.coroutineContext.cancelChildren(CancellationException("Preview stopped"))
        setFlash(false)
        val lifecycleOwner = (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner
        lifecycleOwner.scope.launch {
            lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        // With pause true, the next startPreview rebinds all use cases. With false, bindings stay
        // and startPreview only moves the owner back to RESUMED.
        isPausePreview = pause
    }

    override fun destroy() {
        val lifecycleOwner = (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner
        // DESTROYED is applied asynchronously, while the unbinding and clearing below happen at
        // once on the calling thread.
        lifecycleOwner.scope.launch {
            lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
        unbindUseCases()

        rotationManager = null
        isPausePreview = false
        requestedSize = null

        context?.clear()
        context = null

        (cameraXEffectHandler as UseCase2).also {
            // Releases the shader processor so a later setup and bind start without the old
            // effect.
            it.effect?.processor?.release()
            it.effect = null
        }

        (cameraUi as CameraXUi).also { ui ->
            ui.onOpen()
            ui.previewRef?.get()?.let { view ->
                view.setOnClickListener(null)
                view.setOnTouchListener(null)
            }
            ui.previewRef?.clear()
            ui.previewRef = null
            ui.containerRef?.clear()
            ui.containerRef = null
        }

        // The observer is detached from the old camera's state LiveData before the camera is
        // dropped; otherwise stateObserver would keep receiving that camera's states.
        camera?.let {
            (it as CameraXCamera).camera.cameraInfo?.cameraState?.removeObserver(stateObserver)
        }
        camera = null

        val provider = cameraProvider as CameraXProvider
        provider.processCameraProvider?.unbindAll()
        provider.processCameraProvider = null
        // From here on, analysis, capture and fallback calls that go through cameraCallback?.get()
        // do nothing.
        cameraCallback = null
    }

    /**
     * Comes from config. When it is null, initPreview assumes portrait and display rotation 0.
     */
    private var rotationManager: DeviceRotationManager? = null
    @JvmField
    var cameraCallback: WeakReference<CameraCallbackInterface>? = null
    /**
     * Always false in this manager; focus requests do not change it.
     */
    override val focusing: Boolean = false
    override var isPausePreview: Boolean = false
    override var isFrontFacing: Boolean = false
        private set

    /**
     * Besides enabling the torch after the first bind, this fixes the ImageCapture flash mode at
     * every bind.
     */
    private var enableFlashOnStart: Boolean = false

    /**
     * Guards reads and swaps of camera across the executor thread, the main thread and caller
     * threads.
     */
    private val cameraAccessLock = Any()
    /**
     * Null until the first successful bindUseCases. Users of it cast it to CameraXCamera.
     */
    private var camera: PagerPageLambda? = null

    private var imageAnalysis: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null

    private var currentLensFacing: Int = 0

    private fun initCamera() {
        synchronized(cameraAccessLock) {
            // When the weak context has been collected, no bind starts and no fallback is
            // reported.
            context?.get()?.let { context ->
                (cameraProvider as CameraXProvider).bind(context) { success ->
                    onCameraProviderInitialized(success)
                }
            }
        }
    }

    private fun onCameraProviderInitialized(success: Boolean) {
        if (!success) {
            fallbackToCamera1()
            return
        }

        // Same lens order as in startPreview. When no front or back camera exists, control goes to
        // Camera1 and nothing is bound.
        val newLensFacing = if (isFrontFacing && cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
            CameraSelector.LENS_FACING_FRONT
        } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
            CameraSelector.LENS_FACING_BACK
        } else if(cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            fallbackToCamera1()
            return
        }

        bindUseCases(newLensFacing)
        initPreview(newLensFacing)

        // A paused manager stays bound but not resumed until startPreview is called.
        if (!isPausePreview) {
            startPreview()
        }

        // The flash is turned on only after the camera is bound, because setFlash does nothing
        // while camera is null.
        if (cameraCapabilities.hasFlash && enableFlashOnStart) {
            setFlash(true)
        }
    }

    private fun initPreview(lensFacing: Int) {
        synchronized(cameraAccessLock) {
            camera?.let { camera ->
                val screenPortrait = rotationManager?.isScreenPortrait ?: true
                val currentCamera = (camera as CameraXCamera).camera
                // Runs before the callback is posted, so cameraSettings is current when
                // onPreviewAvailable receives it.
                updateCameraSettings(screenPortrait, currentCamera.cameraInfo?.sensorRotationDegrees ?: 0)

                val sensorRotationDegrees = currentCamera.cameraInfo?.sensorRotationDegrees ?: 0
                // Converts the Surface rotation constant to degrees; unknown values count as 0.
                val displayRotationDegrees = when (rotationManager?.displayRotation ?: 0) {
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }
                // Front: (360 - (sensor + display) % 360) % 360; back: (sensor - display + 360) %
                // 360. Examples: back sensor 90 with display 0 gives 90, and with display 90 gives
                // 0. Front sensor 270 with display 0 gives 90, and with display 90 gives (360 - 0)
                // % 360 = 0.
                val orientation = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    (360 - (sensorRotationDegrees + displayRotationDegrees) % 360) % 360
                } else {
                    (sensorRotationDegrees - displayRotationDegrees + 360) % 360
                }

                frameMetadata.orientation = orientation
                frameMetadata.imageFormat = ImageFormat.NV21
                frameMetadata.isPortrait = screenPortrait

                // Posted to the main dispatcher. If stopPreview runs first, cancelChildren can
                // drop it.
                mainScope.launch {
                    cameraCallback?.get()?.onPreviewAvailable(cameraSettings)
                }
            }
        }
    }

    private fun bindUseCases(lensFacing: Int) {
        // Unbinding first ensures the provider holds no use cases from the previous lens before
        // new ones are bound.
        unbindUseCases()

        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing)
            .build()

        currentLensFacing = lensFacing

        // Preview and analysis share the same selector rules, so both aim for the same aspect
        // ratio. The analysis resolution later defines previewSize.
        val previewBuilder = Preview.Builder().setResolutionSelector(getPreviewResolutionSelector())
        // The same capture callback object is attached to the preview session and read by
        // adjustCaptureSettings via currentCaptureState.
        Camera2Interop.Extender(previewBuilder).setSessionCaptureCallback(imageAnalysisCaptureCallback)
        preview = previewBuilder.build().also { preview ->
            (cameraUi as CameraXUi).previewRef?.get()?.surfaceProvider?.let {
                preview.setSurfaceProvider(it)
            }
        }

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy and keeps only the
        // newest.
        imageAnalysis = ImageAnalysis.Builder()
            .setResolutionSelector(getPreviewResolutionSelector())
            .setOutputImageFormat(getAndroidImageFormat())
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // The flash mode is fixed when the use case is built, so a later setFlash does not change
        // it until the next bind.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setResolutionSelector(getCaptureResolutionSelector())
            .setFlashMode(if (enableFlashOnStart) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
            .build()

        // The analyzer is set only when the callback is alive at bind time. The lambda then keeps
        // a strong reference to that callback.
        cameraCallback?.get()?.let { callback ->
            imageAnalysis?.setAnalyzer(executor) { imageProxy ->
                callback.analyze(imageProxy)
            }
        }

        // the previous shader effect is released before a new one is created
        if (shouldUseShader) {
            val effectHandler = cameraXEffectHandler as UseCase2
            val oldShaderEffect = effectHandler.effect
            if (oldShaderEffect != null) {
                oldShaderEffect.processor.release()
                effectHandler.effect = null
            }
            effectHandler.effect = FromPipsCalculatorUseCase()
        }

        try {
            val lifecycleOwner = (lifecycleHandler as CameraXLifecycleHandler).lifecycleOwner
            // A null effect binds the use cases without a surface effect.
            val newCamera = (cameraProvider as CameraXProvider).bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                (cameraXEffectHandler as UseCase2).effect?.surfaceEffect,
                arrayOf(preview, imageCapture, imageAnalysis),
            )

            // The state observer moves from the old camera to the new one, so only one camera
            // reports to stateObserver.
            camera?.let {
                (it as CameraXCamera).camera.cameraInfo?.cameraState?.removeObserver(stateObserver)
            }

            // Observing with the manager's lifecycle owner ties delivery to that owner's state, as
            // LiveData does for any owner.
            newCamera?.camera?.cameraInfo?.cameraState?.observe(
                lifecycleOwner,
                stateObserver
            )
            camera = newCamera

            // Capabilities are fetched on mainScope after camera has been replaced, so they
            // describe the new camera.
            mainScope.launch {
                (cameraCapabilities as CameraXCapabilities).fetchCapabilities()
            }
        } catch (exc: Exception) {
            Log.e("CameraXManager", "Use case binding failed $exc")
            // A binding failure also reports fallbackToCamera1.
            fallbackToCamera1()
        }
    }

    private fun unbindUseCases() {
        // 1. Спочатку відв'язуємо аналізатор
        imageAnalysis?.clearAnalyzer()
        // 2. Відв'язуємо всі use cases
        (cameraProvider as CameraXProvider).processCameraProvider?.unbindAll()

        // 3. лише після цього чистимо посилання
        imageCapture = null
        imageAnalysis = null
        preview = null
    }

    /**
     * Posts to the main scope and returns the Job. Each failure path calls it, so a single failure
     * can report it more than once.
     */
    private fun fallbackToCamera1() = mainScope.launch {
        cameraCallback?.get()?.fallbackToCamera1()
    }


    private val stateObserver = Observer<CameraState> { state ->
        if (state.type == CameraState.Type.OPEN) {
            (cameraUi as CameraXUi).onOpen()
        }
        // Errors go to analytics as "type|throwable" and to the log.
        state.error?.let { throwable ->
            Analytics.add(
                MobileEvents.misc(
                    "cameraXError",
                    MetaInfo().apply {
                        put("additionalData", "${state.type}|$throwable")
                    }
                )
            )
            Log.e("CameraX Error - State ${state.type} - Error: $throwable")
            // Only errors while pending, opening or open switch to Camera1. Errors in closing or
            // closed states are only recorded.
            if (listOf(
                    CameraState.Type.PENDING_OPEN,
                    CameraState.Type.OPENING,
                    CameraState.Type.OPEN
                ).contains(state.type)
            ) {
                fallbackToCamera1()
            }
        }
    }


    /**
     * Fills cameraSettings with surface, preview and scaled-preview sizes, and sizes the shader's
     * frame. The scaled preview is grown along one axis until it covers the surface at the
     * preview's ratio.
     */
    private fun updateCameraSettings(isPortrait: Boolean, sensorRotation: Int) {
        val previewView = (cameraUi as CameraXUi).previewRef?.get()
        val surfaceSize = Size(
            previewView?.width ?: 0,
            previewView?.height ?: 0
        )
        // A zero-sized or missing preview view leaves cameraSettings unchanged. onPreviewAvailable
        // then receives the earlier values.
        if (surfaceSize.isEmpty) return

        // When the analysis resolution is not known yet, previewSize keeps its previous value.
        imageAnalysis?.resolutionInfo?.resolution?.let {
            previewSize.width = it.width
            previewSize.height = it.height
        }
        val cameraSettings = cameraSettings
        cameraSettings.surface = surfaceSize
        cameraSettings.preview = when (previewSize.ratio) {
            1f -> Size(previewSize.width, previewSize.height)
            else -> if (isPortrait) previewSize.flip() else previewSize.copy()
        }

        val ratio = previewSize.ratio
        var adjW = surfaceSize.width
        var adjH = surfaceSize.height
        // The surface ratio is always long side over short side, regardless of orientation.
        val surfaceRatio = when {
            surfaceSize.width > surfaceSize.height -> surfaceSize.width.toFloat() / surfaceSize.height.toFloat()
            else -> surfaceSize.height.toFloat() / surfaceSize.width.toFloat()
        }

        // A square preview becomes a square as large as the surface's longer side.
        if (ratio == 1f) {
            when {
                surfaceSize.width > surfaceSize.height -> adjH = adjW
                else -> adjW = adjH
            }
        } else when {
            // Example with a preview ratio of 16/9. A portrait surface of 1080x2340 has a ratio of
            // about 2.167, which is larger, so adjW = (2340 / 1.778).toInt() = 1316, giving
            // 1316x2340. A landscape surface of 2340x1080 gives adjH = 1316, so 2340x1316.
            isPortrait -> when {
                ratio >= surfaceRatio -> adjH = (adjW * ratio).toInt()
                else -> adjW = (adjH / ratio).toInt()
            }
            else -> when {
                ratio <= surfaceRatio -> adjH = (adjW / ratio).toInt()
                else -> adjW = (adjH * ratio).toInt()
            }

        }
        cameraSettings.scaledPreview = Size(adjW, adjH)
        cameraSettings.isFrontFacing = isFrontFacing
        cameraSettings.sensorRotation = sensorRotation
        cameraSettings.capabilities = cameraCapabilities
        (cameraXEffectHandler as UseCase2).effect?.processor?.setFrameSize(cameraSettings.preview)
    }


    /**
     * Lambdas let the capabilities object read hasHighResolutionSupport and the current camera at
     * call time rather than at construction.
     */
    override val cameraCapabilities: CameraCapabilities = CameraXCapabilities(
        cameraProvider,
        { hasHighResolutionSupport },
        { cameraCapabilities() }
    )

    /**
     * Read under the lock so a rebind in progress cannot hand out a half-replaced camera.
     */
    private fun cameraCapabilities(): PagerPageLambda? {
        synchronized(cameraAccessLock) {
            return camera
        }
    }


    override fun adjustCaptureSettings(settings: CaptureSettings) {
        // Does nothing without a camera; runs without the lock.
        camera?.let {
            (it as CameraXCamera).adjustCaptureSettings(settings, imageAnalysisCaptureCallback.currentCaptureState())
        }
    }

    override fun captureImage() {
        // The captured image goes to the callback's analyzer, which closes it; capture errors
        // switch to Camera1.
        imageCapture?.takePicture(executor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // If the callback has been collected, the image is closed here instead.
                cameraCallback?.get()?.analyze(image) ?: image.close()
            }

            override fun onError(exception: ImageCaptureException) {
                fallbackToCamera1()
            }
        })
    }

    override fun changeCamera() {
        // Toggles facing through setCameraFacing, so the same bound, unpaused and STARTED
        // conditions apply.
        setCameraFacing(if (isFrontFacing) IxrerexCameraFacing.BACK else IxrerexCameraFacing.FRONT)
    }

    override fun fillImageData(imageData: ImageData) {
        imageData.cameraPosition = if (isFrontFacing) ImageData.CameraPosition.FRONT else ImageData.CameraPosition.BACK
        // Null when no rotation manager is set.
        imageData.orientationMode = rotationManager?.screenOrientation
    }

    override val isFlashOn: Boolean
        get() {
            synchronized(cameraAccessLock) {
                // Reads false while no camera is bound.
                return camera?.let { (it as CameraXCamera).flashOn } ?: false
            }
        }

    override val isExposureAndWhiteBalanceLocked: Boolean
        get() {
            synchronized(cameraAccessLock) {
                return camera?.let { (it as CameraXCamera).isExposureAndWhiteBalanceLocked() } ?: false
            }
        }

    override fun reinitCamera() {
        // Repeats the bind from setup's last step, without resetting the provider or the lifecycle
        // owner.
        executor.execute { initCamera() }
    }

    override fun setExposureAndWhiteBalanceLock(lock: Boolean) {
        camera?.let { (it as CameraXCamera).setExposureAndWhiteBalanceLock(lock) }
    }

    override fun setFlash(turnFlashOn: Boolean) {
        Log.i("CameraXManager", "Flash is turned on: $turnFlashOn")
        synchronized(cameraAccessLock) {
            // Does nothing while no camera is bound. CameraXCamera receives the executor to apply
            // the change.
            camera?.let { (it as CameraXCamera).setFlash(turnFlashOn, executor) }
        }
    }

    /**
     * Does nothing unless shouldUseShader created an effect at the last bind.
     */
    override fun enableShader(
        enable: Boolean,
        onEnable: (GLUtils.Program2D) -> Unit,
        onRender: (GLUtils.Program2D) -> Unit
    ) {
        (cameraXEffectHandler as UseCase2).effect?.processor?.enableShader(enable, onEnable, onRender)
    }

    override fun setShader(shaderProvider: ShaderProvider) {
        (cameraXEffectHandler as UseCase2).effect?.processor?.setShader(shaderProvider)
    }

    override fun requestFocus(x: Int, y: Int) {
        if (isPausePreview) {
            return
        }

        Log.d("CameraXManager", "Focus requested on $x $y!")

        // An empty surface means updateCameraSettings has not yet seen a laid-out preview view, so
        // there is no space to map the tap into.
        if (cameraSettings.surface.isEmpty) {
            return
        }

        camera?.let { camera ->
            val width = cameraSettings.surface.width
            val height = cameraSettings.surface.height
            val currentCamera = camera as CameraXCamera
            // The tap is taken in surface pixels. Example: (540, 1170) on a 1080x2340 surface maps
            // to the centre point. disableAutoCancel keeps the focus until another action replaces
            // it.
            val factory =
                SurfaceOrientedMeteringPointFactory(width.toFloat(), height.toFloat())
            val focusMeteringPoint = factory.createPoint(x.toFloat(), y.toFloat())
            try {
                currentCamera.camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(focusMeteringPoint, FocusMeteringAction.FLAG_AF).apply {
                    disableAutoCancel()
                }.build())
            } catch (e: CameraInfoUnavailableException) {
                Log.w("DefaultCameraX", "Cannot access camera", e)
            }
        }
    }

    /**
     * Keeps only sizes whose float width/height equals preferredSize.ratio exactly. The strategy
     * then aims at preferredSize among the sizes that remain.
     */
    private fun getPreviewResolutionSelector(): ResolutionSelector {
        val preferredSize = (requestedSize ?: CameraManagerInterface.FHD_CAMERA_RESOLUTION)
        val resolutionSelector =  ResolutionSelector.Builder()
            .setResolutionFilter { supportedSizes, _ ->
                supportedSizes.filter {
                    val ratio = it.width.toFloat() / it.height
                    ratio == preferredSize.ratio
                }
            }
            .setResolutionStrategy(ResolutionStrategy(android.util.Size(preferredSize.width, preferredSize.height), 3))
            .build()

        return resolutionSelector
    }

    /**
     * Captures aim for the UHD size. The filter also records whether that exact size is supported.
     */
    private fun getCaptureResolutionSelector(): ResolutionSelector {
        val requestedCaptureSize = CameraManagerInterface.UHD_CAMERA_RESOLUTION.run {
            Size(width, height)
        }

        val resolutionSelector =  ResolutionSelector.Builder()
            .setResolutionFilter { supportedSizes, _ ->
                hasHighResolutionSupport = supportedSizes.any {
                    it.width == requestedCaptureSize.width
                            && it.height == requestedCaptureSize.height
                }
                return@setResolutionFilter supportedSizes.filter {
                    val ratio = it.width.toFloat() / it.height
                    ratio == requestedCaptureSize.ratio
                }
            }
            .setResolutionStrategy(ResolutionStrategy(android.util.Size(requestedCaptureSize.width, requestedCaptureSize.height), 3))
            .build()

        return resolutionSelector
    }

    private fun getAndroidImageFormat(): Int {
        // Analysis frames are produced as YUV_420_888.
        return ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888
    }

    /**
     * One shared instance: the preview session reports to it, and adjustCaptureSettings reads its
     * current capture state.
     */
    @JvmField
    val imageAnalysisCaptureCallback = CalculatorUseCase()
}
