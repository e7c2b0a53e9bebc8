/*
 * Runs one document-credential session inside a single activity whose screens are fragments in one
 * container. onCreate wires up the controller and view model and, on a fresh start, the shared
 * preloader. preloadFinished shows the method choice, and the view model's CredentialConfigured
 * event then branches on the credential's acquire mode. On the file path, the scan part reports
 * its steps to onScanStep, which opens the system picker, and the picked file comes back through
 * onFilePicked into the file attacher. The back button, a camera failure and CAN_FINISH all end
 * the session through finishWith.
 */
package com.ixrerex.defaultui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.ixrerex.MobileController
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraManagerConfig
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.core.scanpart.FileScanPart
import com.ixrerex.defaultui.view.BaseFragment
import com.ixrerex.defaultui.view.IxrerexDialog
import com.ixrerex.defaultui.view.MethodSelectionFragment
import com.ixrerex.sdk.credentials.IxrerexDocumentCredential
import com.ixrerex.sdk.enums.IxrerexAcquireMode
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.preload.IxrerexPreloadCallback
import com.ixrerex.sdk.preload.IxrerexPreloader
import com.ixrerex.sdk.result.IxrerexCredentialResult
import com.ixrerex.sdk.result.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.scanpart.IxrerexScanPart
import com.ixrerex.sdk.views.IxrerexFileAttacher
import ixrerex.dui.IxrerexViewModel

/**
 * The SDK's default UI for a document credential: the preloader loads what the SDK's plugins need, then the
 * capture method is chosen; a file is picked and
 * checked, a photo is taken with the camera plugin. The run ends with an [IxrerexResult] in the result
 * intent under [EXTRA_RESULT] (RESULT_OK when it succeeded).
 */
class IxrerexActivity : AppCompatActivity(), BaseFragment.Callback, IxrerexPreloadCallback {

    private val viewModel: IxrerexViewModel by viewModels()
    /**
     * There is one controller per activity, and onCreate, onStart, onStop and onDestroy pass the
     * lifecycle on to it.
     */
    private val controller = object : MobileController() {}
    private val fileAttacher = IxrerexFileAttacher()
    /**
     * This is set only on the camera path and is released in onDestroy.
     */
    private var cameraManager: CameraXManager? = null
    // the camera manager holds its callback weakly: the activity keeps it
    private var cameraCallback: CameraCallbackInterface? = null
    // the preload ended while the state was saved: the method choice is shown at the next start
    private var preloadPending = false

    /**
     * Registering in a property initializer happens during construction, before the activity
     * starts, as the result API requires. The picked Uri goes to onFilePicked, or null when the
     * picker is dismissed.
     */
    private val openDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> onFilePicked(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // preloadFinished and show both use this container id, and show replaces what is in it, so
        // the container holds at most one screen.
        setContentView(FrameLayout(this).apply { id = R.id.ixrerex_container })
        // The last argument tells the controller whether the activity is being recreated from
        // saved state.
        controller.create(this, this, null, savedInstanceState != null)
        // The view model outlives recreation, so a credential is started only when none exists
        // yet.
        if (viewModel.credential == null) viewModel.startCredential(IxrerexDocumentCredential())
        viewModel.events.observe(this) { event ->
            if (event is IxrerexViewModel.Event.CredentialConfigured) onConfigured()
        }
        // Back cancels the whole run from any screen, with a retryable CANCELLED error.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWith(IxrerexResult(false, error = IxrerexError(IxrerexError.CANCELLED, "Cancelled by the user", true)))
            }
        })
        if (savedInstanceState == null) {
            // The callback is set before preloadIfNeeded so that the end of the preload reaches
            // this activity.
            IxrerexPreloader.init(applicationContext)
            IxrerexPreloader.setCallback(this)
            IxrerexPreloader.preloadIfNeeded()
        }
    }

    /** The preload has ended: the run starts with the method choice. */
    override fun preloadFinished() {
        // This returns early if the activity is finishing or a screen is already in the container,
        // so the method choice is never put over a shown screen.
        if (isFinishing || supportFragmentManager.findFragmentById(R.id.ixrerex_container) != null) return
        // A commit after the state was saved would throw, so the method choice waits for onStart.
        if (supportFragmentManager.isStateSaved) {
            preloadPending = true
            return
        }
        show(MethodSelectionFragment())
    }

    override fun onStart() {
        super.onStart()
        controller.start()
        // By onStart the state is no longer saved, so the replayed call can commit.
        if (preloadPending) {
            preloadPending = false
            preloadFinished()
        }
    }

    override fun onStop() {
        controller.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // The camera manager was set up with the controller's rotation manager, and it is released
        // before the controller.
        cameraManager?.destroy()
        controller.destroy()
        super.onDestroy()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.commit { replace(R.id.ixrerex_container, fragment) }
    }

    private fun onConfigured() {
        // Only document credentials are routed, and a credential without an acquire mode leads
        // nowhere.
        val credential = viewModel.currentCredential as? IxrerexDocumentCredential ?: return
        when (credential.acquireMode) {
            IxrerexAcquireMode.FILE -> startFilePart()
            IxrerexAcquireMode.CAMERA -> startCameraPart()
            null -> Unit
        }
    }

    private fun startFilePart() {
        // Accepted files are PDF, JPEG or PNG, up to MAX_FILE_SIZE bytes, and a PDF may have up to
        // MAX_PDF_PAGES pages.
        val requirements = IxrerexFileAttacher.IxrerexFileRequirements(
            listOf(FileScanPart.PDF, FileScanPart.JPEG, FileScanPart.PNG), MAX_FILE_SIZE, MAX_PDF_PAGES, null
        )
        val part = FileScanPart(controller, IxrerexCredentialPart.DOCUMENT, requirements) { step, data -> onScanStep(step, data) }
        val scanPart = IxrerexScanPart(part)
        // onScanStep reads the part and its requirements from fileAttacher, so the part is
        // attached before start can report a step.
        viewModel.setScanPart(scanPart)
        fileAttacher.attach(scanPart)
        scanPart.start()
    }

    private fun onScanStep(step: IxrerexScanStep, data: Any?) {
        val part = fileAttacher.scanPart as? FileScanPart
        when (step) {
            // The requirements' MIME types filter the system picker, and the answer comes back in
            // onFilePicked.
            IxrerexScanStep.ATTACH_FILE -> openDocument.launch(fileAttacher.requirements.mimeTypes.toTypedArray())
            // The dialog shows the retry reason's message, or none when data is not a reason. Its
            // retry button cancels and restarts the view model's current part.
            IxrerexScanStep.RETRY -> IxrerexDialog.create(
                this,
                message = (data as? IxrerexRetryReason)?.message,
                positiveAction = object : IxrerexDialog.DialogAction {
                    override val caption = R.string.ixrerex_retry
                    override fun onAction() {
                        viewModel.currentScanPart()?.retake()
                    }
                }
            )
            // The run succeeds with one DOCUMENT result that carries the part's MIME type and its
            // byte count, or 0 when there is no file data.
            IxrerexScanStep.CAN_FINISH -> finishWith(IxrerexResult(true, listOf(
                IxrerexCredentialResult(IxrerexCredentialPart.DOCUMENT, IxrerexAcquireMode.FILE, part?.mimeType, part?.fileData?.size ?: 0)
            )))
            else -> Unit
        }
    }

    private fun onFilePicked(uri: Uri?) {
        // A null Uri means the picker was dismissed, so the method choice is shown again.
        if (uri == null) {
            show(MethodSelectionFragment())
            return
        }
        // Any failure to open the Uri counts as an unreadable file.
        val descriptor = try {
            contentResolver.openFileDescriptor(uri, "r")
        } catch (e: Exception) {
            null
        }
        // An unreadable file is reported as a RETRY step on the part, with the not-readable
        // reason.
        if (descriptor == null) {
            (fileAttacher.scanPart as? FileScanPart)?.sendScanStep(
                IxrerexScanStep.RETRY,
                IxrerexRetryReason(IxrerexRetryReason.FILE_NOT_READABLE, getString(com.ixrerex.core.R.string.ixrerex_dv_retry_not_readable))
            )
            return
        }
        // use closes the descriptor once setFileDescriptor returns, so the attacher must read it
        // within that call.
        descriptor.use { fileAttacher.setFileDescriptor(it) }
    }

    private fun startCameraPart() {
        val container = FrameLayout(this)
        // The camera view replaces the whole content, including the fragment container.
        setContentView(container)
        val manager = CameraXManager()
        cameraManager = manager
        manager.setupUiViews(this) { container.addView(it) }
        val callback = object : CameraCallbackInterface {
            override fun onPreviewAvailable(cameraSettings: CameraSettings) {}
            // Each frame is closed at once, because CameraX hands out no new frame while one stays
            // open.
            override fun analyze(image: androidx.camera.core.ImageProxy) = image.close()
            override fun fallbackToCamera1() {
                finishWith(IxrerexResult(false, error = IxrerexError(IxrerexError.CAMERA_UNAVAILABLE, "No camera is available", true)))
            }
        }
        cameraCallback = callback
        // The back camera is requested, and it is turned using the controller's rotation manager.
        manager.setup(this, CameraManagerConfig(controller.rotationManager, requestedCameraFacing = IxrerexCameraFacing.BACK), callback)
    }

    /** From the reject screen: the parts are started again, from the method choice. */
    override fun retakeImage() {
        show(MethodSelectionFragment())
    }

    private fun finishWith(result: IxrerexResult) {
        // Only the first result counts, and a later call while finishing changes nothing.
        if (isFinishing) return
        // RESULT_OK is set only when the result succeeded, but the result is put under
        // EXTRA_RESULT either way.
        setResult(if (result.isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }

    companion object {
        const val EXTRA_RESULT = "com.ixrerex.sdk.result"
        /**
         * This is 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        private const val MAX_FILE_SIZE = 10 * 1024 * 1024
        private const val MAX_PDF_PAGES = 5

        fun intent(context: Context): Intent = Intent(context, IxrerexActivity::class.java)
    }
}
