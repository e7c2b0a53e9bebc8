/*
 * Shows the proof-of-address upload screen: a list of picked files with their upload status, a
 * button to add more files and a button that finalizes the uploads. onCreate reads the document
 * type, document and params from the fragment arguments and builds the view model. onCreateView
 * then wires the list adapter and the click handlers and observes the view model's LiveData.
 * Adapter callbacks send removals and image opens back through the view model and hand PDFs to the
 * system DownloadManager. refreshPlaceholderState runs again whenever the items or the submitting
 * flag change, so the placeholder, button label and button enablement follow the view model state.
 */
package com.quavenor.kyc.document.upload.poa

import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.connect.http.MimeType
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.touchhelper.SwipeTouchCallback
import com.quavenor.kyc.analytics.KycEventStage
import com.quavenor.kyc.document.upload.DocumentParams
import cw.KycPoaUploadDocsBinding
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import ne.addSpacing
import ne.dimen
import ne.downloadManager
import ne.name
import ne.noAnimations
import ne.setVisible
import ne.string
import ne.unsafeLazy
import unnamed.ClickListener
import zv.BaseKycFragment

class KycPoaUploadDocsFragment : BaseKycFragment() {

    companion object {
        private const val ARG_DOC_TYPE = "ARG_DOC_TYPE"
        private const val ARG_DOCUMENT = "ARG_DOCUMENT"
        private const val ARG_DOCUMENT_PARAMS = "ARG_DOCUMENT_PARAMS"

        val TAG: String = KycPoaUploadDocsFragment::class.name

        /**
         * Builds the navigation entry for this screen; the three parcelables put into the bundle
         * here are read back in onCreate and documentParamsLazy, and each read throws
         * IllegalArgumentException if its value is absent.
         */
        fun navEntry(
            selectedType: DocumentType,
            document: KycPoaDocumentRepository.PoaDocument,
            documentParams: DocumentParams
        ): NavigatorEntry = NavigatorEntry.from(
            KycPoaUploadDocsFragment::class.java,
            Bundle().apply {
                putParcelable(ARG_DOC_TYPE, selectedType)
                putParcelable(ARG_DOCUMENT, document)
                putParcelable(ARG_DOCUMENT_PARAMS, documentParams)
            },
            TAG
        )
    }

    lateinit var viewModel: KycPoaUploadDocsViewModel
    lateinit var binding: KycPoaUploadDocsBinding

    /**
     * Resolved on first access, from onCreate or isCloseable; API 33 and above use the typed
     * getParcelable overload, older versions the untyped one, and a missing value throws instead
     * of yielding null.
     */
    private val documentParamsLazy = unsafeLazy {
        val arguments = requireArguments()
        (if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable(ARG_DOCUMENT_PARAMS, DocumentParams::class.java)
        } else {
            arguments.getParcelable<DocumentParams>(ARG_DOCUMENT_PARAMS)
        }) ?: throw IllegalArgumentException("Required value 'ARG_DOCUMENT_PARAMS' was null")
    }
    private val tooltipHelper = TooltipHelper(0)

    /**
     * The callbacks reach viewModel, so they only work once onCreate has assigned that lateinit
     * field.
     */
    private val adapter = PoaUploadAdapter(object : PoaItemCallbacks.Listener {

        override fun onRemove(item: PoaUploadItem) {
            viewModel.removeItem(item)
        }

        override fun onOpen(item: PoaUploadItem) {
            // Only fully uploaded items can be opened; taps on uploading or failed items are
            // ignored.
            if (item.status != UploadStatus.COMPLETE) {
                return
            }
            val document = item.document
            when (item.fileType) {
                // Images go to the in-app preview; imageUUID is passed only when the document is a
                // PoaDocumentImpl, otherwise null.
                FileType.JPG, FileType.PNG ->
                    viewModel.commands.postValue(viewModel.navigation.openImagePreview(document.attachmentUrl, (document as? KycPoaDocumentRepository.PoaDocumentImpl)?.imageUUID))

                FileType.PDF -> {
                    // PDFs are fetched by the system DownloadManager into the app's external
                    // Downloads directory under the item's file name, with the current HttpSession
                    // cookies sent as a Cookie header, and a notification is shown when the
                    // download finishes.
                    val request = DownloadManager.Request(Uri.parse(document.attachmentUrl))
                        .addRequestHeader("Cookie", HttpSession.cookies().toString())
                        .setMimeType(MimeType.PDF.value)
                        .setDestinationInExternalFilesDir(
                            CoreServices.context,
                            Environment.DIRECTORY_DOWNLOADS,
                            item.fileName
                        )
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    downloadManager(CoreServices.context).enqueue(request)
                }

                else -> Logger.w(KycPoaUploadDocsViewModel.TAG, "Unsupported file type: ${item.fileType}", null)
            }
        }

        override fun onDelete(item: PoaUploadItem) {
            viewModel.removeItem(item)
        }

        // Shows the item's error message, or a generic unknown-error string when it is null, in a
        // dark tooltip positioned bottom-right of the tapped view.
        override fun onErrorClick(item: PoaUploadItem, viewAnchor: View) {
            tooltipHelper.show(
                requireActivity().window.decorView,
                viewAnchor,
                item.errorMessage ?: getString(R.string.unknown_error_occurred),
                TooltipHelper.Position.BOTTOM_RIGHT,
                TooltipHelper.Style.create(TooltipHelper.Theme.THEME_DARK)
            )
        }
    })

    override val screenName: String = "AddressDocument"

    override val stageName: String = KycEventStage.STAGE_IDENTITY_PROVING

    override val isRootScreen: Boolean = true

    override val isBottomNavVisible: Boolean
        get() = false

    /**
     * The screen offers a close action only when the flow is not standalone.
     */
    override val isCloseable: Boolean
        get() = !documentParamsLazy.value.isStandalone

    /**
     * Back is always consumed; the user gets a leave confirmation instead of an immediate pop.
     */
    override fun onBackPressed(): Boolean {
        viewModel.commands.postValue(viewModel.navigation.openLeaveConfirmation())
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdkInt = Build.VERSION.SDK_INT
        val typeArguments = requireArguments()
        val documentType: DocumentType =
            (if (sdkInt >= 33) {
                typeArguments.getParcelable(ARG_DOC_TYPE, DocumentType::class.java)
            } else {
                typeArguments.getParcelable<DocumentType>(ARG_DOC_TYPE)
            }) ?: throw IllegalArgumentException("Required value 'ARG_DOC_TYPE' was null")
        val documentArguments = requireArguments()
        val document: KycPoaDocumentRepository.PoaDocument =
            (if (sdkInt >= 33) {
                documentArguments.getParcelable(ARG_DOCUMENT, KycPoaDocumentRepository.PoaDocument::class.java)
            } else {
                documentArguments.getParcelable<KycPoaDocumentRepository.PoaDocument>(ARG_DOCUMENT)
            }) ?: throw IllegalArgumentException("Required value 'ARG_DOCUMENT' was null")

        // Reading documentParamsLazy.value here forces its resolution, so a missing params
        // argument also fails during onCreate.
        viewModel = KycPoaUploadDocsViewModel.get(this, documentType, document, documentParamsLazy.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_kyc_upload_poa_list, container, false)

        binding = KycPoaUploadDocsBinding.bind(rootView)
        binding.run {
            docsList.adapter = adapter
            docsList.noAnimations()
            @Px val spacing = binding.dimen(R.dimen.separator_1dp)
            docsList.addSpacing(spacing, false, spacing)

            SwipeTouchCallback.createHelper().attachToRecyclerView(docsList)

            continueBinding.continueText.setText(R.string.complete)

            val clickListener = object : ClickListener(0) {
                override fun onClicked(view: View) {
                    when (view.id) {
                        R.id.addFilesBtn ->
                            viewModel.commands.postValue(
                                viewModel.navigation.openFilePicker(viewModel::onFilesPicked)
                            )

                        R.id.continueBtn -> {
                            val items = viewModel.items.value ?: emptyList()
                            // Setting isSubmitting first makes its observer show the progress
                            // indicator and disable the button through refreshPlaceholderState
                            // while completion runs.
                            viewModel.isSubmitting.postValue(true)
                            // Completes every document that did not fail to upload
                            val completions = items
                                .filter { it.status != UploadStatus.ERROR }
                                .map { it.document.complete() }
                            // The completions run concurrently on the background scheduler; the
                            // first error goes to onCompleteFailed, otherwise onCompleted runs
                            // once all finish. Registering with disposeOnCleared ties the
                            // subscription to the view model rather than to this view.
                            val completion = Completable.merge(completions).subscribeOn(AppSchedulers.bg)
                            viewModel.disposeOnCleared(
                                completion.subscribeBy(
                                    onError = { viewModel.onCompleteFailed(it) },
                                    onComplete = { viewModel.onCompleted() }
                                )
                            )
                        }
                    }
                }
            }
            // One listener serves both buttons and dispatches on the clicked view's id.
            addFilesBtn.setOnClickListener(clickListener)
            continueBinding.kycButton.setOnClickListener(clickListener)

            // Sets the initial placeholder and button state before any observer has delivered a
            // value.
            refreshPlaceholderState()
        }

        observeAsFragmentAction(viewModel.commands)
        // Null emissions are skipped; each new list is submitted to the adapter and the
        // placeholder and button state are recomputed from it.
        viewModel.items.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.run {
                    adapter.submitItems(it, null)
                    refreshPlaceholderState()
                }
            }
        }
        viewModel.isSubmitting.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.run {
                    // The progress indicator mirrors isSubmitting, and the enablement check
                    // re-runs because it depends on this flag.
                    continueBinding.kycButtonProgress.setVisible(it)
                    refreshPlaceholderState()
                }
            }
        }
        viewModel.isButtonVisible.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.continueBinding.kycButton.setVisible(it)
            }
        }
        // A null error message falls back to a generic try-again toast.
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            CoreServices.showToast(
                it ?: binding.string(R.string.something_went_wrong_please_try_again_later)
            )
        }

        // The file picker opens on first creation while no files have been added yet.
        if (savedInstanceState == null && !viewModel.hasFiles()) {
            // The savedInstanceState check keeps a configuration change from reopening the picker;
            // hasFiles stops it when files were already added.
            viewModel.commands.postValue(viewModel.navigation.openFilePicker(viewModel::onFilesPicked))
        }

        return binding.root
    }

    fun refreshPlaceholderState() {
        binding.run {
            // The placeholder shows when the item list is null or empty.
            placeholderIcon.setVisible(viewModel.items.value.isNullOrEmpty())
            placeholderText.setVisible(viewModel.items.value.isNullOrEmpty())

            // The label switches from the upload wording to the add wording once any file exists.
            addFilesBtn.setText(if (viewModel.hasFiles()) R.string.add_files else R.string.upload_files)

            continueBinding.root.setVisible(viewModel.hasFiles())
            // Enabled only when the list is non-empty, no submit is running, at least one item is
            // COMPLETE and none is UPLOADING; for example [COMPLETE, ERROR] enables it while
            // [COMPLETE, UPLOADING] disables it. The short-circuiting || guarantees the list is
            // non-null before the !! reads.
            continueBinding.kycButton.isEnabled =
                !(viewModel.items.value.isNullOrEmpty() ||
                    viewModel.isSubmitting.value == true ||
                    !viewModel.items.value!!.any { it.status == UploadStatus.COMPLETE } ||
                    viewModel.items.value!!.any { it.status == UploadStatus.UPLOADING })
        }
    }
}
