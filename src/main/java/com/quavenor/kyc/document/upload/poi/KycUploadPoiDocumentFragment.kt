/*
 * Screen that lets the user pick a front image and, for two-sided documents, a back image, preview
 * either one full screen and submit the document. navEntry packs the document params and a
 * non-empty document array into the fragment arguments. onCreate unpacks them and creates the view
 * model, which has to happen before onViewCreated because every observer, click handler and footer
 * action reads viewModel. onViewCreated then builds the binding by hand and lets view model
 * LiveData drive the title, error text, submit button and preview layout. Clicks and back presses
 * call back into the view model, and the footer action switches between FAQ and delete as the
 * preview enters or leaves full screen.
 */
package com.quavenor.kyc.document.upload.poi

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Core
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.kyc.analytics.KycEventStage
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.document.upload.widget.ImagePreviewView
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AnalyticsParams
import unnamed.BaseKycFragment
import unnamed.BottomRowBinding
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ColorResolver
import unnamed.FooterAction
import unnamed.FragmentArgs
import unnamed.KycUploadPoiBinding
import unnamed.ViewUtils

class KycUploadPoiDocumentFragment : BaseKycFragment(R.layout.fragment_kyc_upload_poi_document) {

    /**
     * Read on first access from the required arguments; the !! throws if navEntry's params were
     * not supplied.
     */
    private val documentParams by lazy(LazyThreadSafetyMode.NONE) {
        FragmentArgs.requireArgs(this).getParcelable<DocumentParams>(ARG_DOCUMENT_PARAMS)!!
    }
    /**
     * A document whose state is already Success is being edited rather than uploaded for the first
     * time; isNewFlow and isEditFlow report opposite values of this flag.
     */
    private val isEditMode by lazy(LazyThreadSafetyMode.NONE) { documentParams.state is KycDocument.State.Success }
    private val stage = KycEventStage.STAGE_IDENTITY_PROVING

    private lateinit var viewModel: KycUploadPoiDocumentViewModel

    companion object {

        private const val ARG_DOCUMENT_PARAMS = "ARG_DOCUMENT_PARAMS"
        private const val ARG_DOCUMENTS = "ARG_DOCUMENTS"

        /**
         * The tag passed to NavigatorEntry comes from the fragment's class name.
         */
        fun navEntry(docs: Array<KycPoiDocumentRepository.PoiDocument>, documentParams: DocumentParams): NavigatorEntry {
            val tag = ClassNames.nameOf(KycUploadPoiDocumentFragment::class)
            val bundle = Bundle().apply {
                putParcelable(ARG_DOCUMENT_PARAMS, documentParams)
                putParcelableArray(ARG_DOCUMENTS, docs)
            }
            return NavigatorEntry.from(KycUploadPoiDocumentFragment::class.java, bundle, tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParcelableArray returns a plain Parcelable array, so each element is cast back to
        // PoiDocument; a missing array fails checkNotNull.
        val parcelables = checkNotNull(FragmentArgs.requireArgs(this).getParcelableArray(ARG_DOCUMENTS))
        val documents = Array(parcelables.size) { parcelables[it] as KycPoiDocumentRepository.PoiDocument }
        // The submit click reads documents[0] for the document type, so an empty array is rejected
        // here with an IllegalStateException.
        check(documents.isNotEmpty()) { "Invalid state, documents is empty" }
        viewModel = KycUploadPoiDocumentViewModel.get(
            this,
            documentParams,
            documents,
            isEditMode
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // every required child view must be present in the layout
        var missingId = R.id.bottomContent
        val binding = run {
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.bottomContent) ?: return@run null
            missingId = R.id.description
            val description = ViewBindings.findChildViewById<TextView>(view, R.id.description) ?: return@run null
            missingId = R.id.kycBackPreview
            val kycBackPreview =
                ViewBindings.findChildViewById<ImagePreviewView>(view, R.id.kycBackPreview) ?: return@run null
            missingId = R.id.kycChooseAnother
            val kycChooseAnother =
                ViewBindings.findChildViewById<TextView>(view, R.id.kycChooseAnother) ?: return@run null
            missingId = R.id.kycComplete
            val kycCompleteView = ViewBindings.findChildViewById<View>(view, R.id.kycComplete) ?: return@run null
            val kycComplete = BottomRowBinding.bind(kycCompleteView)
            missingId = R.id.kycFrontPreview
            val kycFrontPreview =
                ViewBindings.findChildViewById<ImagePreviewView>(view, R.id.kycFrontPreview) ?: return@run null
            missingId = R.id.previewContainer
            val previewContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.previewContainer) ?: return@run null
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: return@run null
            KycUploadPoiBinding(
                view as ConstraintLayout,
                description,
                kycBackPreview,
                kycChooseAnother,
                kycComplete,
                kycFrontPreview,
                previewContainer,
                title
            )
        }
        if (binding == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        subscribeProgress(viewModel.progress.loading)
        viewModel.documentName.observe(viewLifecycleOwner) { binding.title.text = it }
        // The state means busy: true disables the button, while false or null enables it.
        viewModel.buttonState.observe(viewLifecycleOwner) { binding.kycComplete.button.isEnabled = it != true }
        viewModel.errorState.observe(viewLifecycleOwner) { binding.description.text = it }

        // The submit click logs a kyc_next event, disables the button and submits using the type
        // of the first document.
        binding.kycComplete.label.text = getString(R.string.submit)
        binding.kycComplete.button.setOnClickListener(object : ClickListener(0) {
            override fun onViewClicked(view: View) {
                val vm = viewModel
                val analytics = Core.analytics()
                val params = analyticsParams()
                params.put("screen_name", "DocumentSubmit")
                analytics.trackEvent(params, "kyc_next")
                // Disables the button through the observer above while the submission is pending.
                vm.buttonState.postValue(true)
                val documentType = vm.documents[0].documentType().toString()
                val disposable = vm.repository.submitDocument(documentType)
                    .q(AppSchedulers.background)
                    .subscribeBy(
                        { vm.buttonState.postValue(false) },
                        { vm.onDocumentSubmitted() }
                    )
                // The subscription is kept in the view model's disposables rather than in any
                // fragment-owned container.
                vm.disposables.add(disposable)
            }
        })

        binding.kycChooseAnother.run {
            ClickAnimations.attach(this, .5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun onViewClicked(view: View) {
                    val vm = viewModel
                    // Opens the picker for whichever side is shown full screen; when that side's
                    // picker is the nullable back picker and it is null, the tap does nothing.
                    val ib = if (vm.currentPreviewState().isFront) vm.poiFrontFilePick else vm.poiBackFilePick
                    ib?.requestPick(true)
                }
            })
        }

        // One-sided documents use only the front preview, with their own height and a plain upload
        // label; two-sided ones show both previews with front and back labels.
        if (viewModel.isOneSided) {
            binding.kycFrontPreview.run {
                setPreviewHeight(resources.getDimensionPixelSize(R.dimen.oneside_preview_height))
                setActionText(getString(R.string.upload))
            }
        } else {
            binding.kycFrontPreview.run {
                setPreviewHeight(resources.getDimensionPixelSize(R.dimen.twoside_preview_height))
                setActionText(getString(R.string.upload_front))
            }

            binding.kycBackPreview.run {
                setPreviewHeight(resources.getDimensionPixelSize(R.dimen.twoside_preview_height))
                setActionText(getString(R.string.upload_back))
                setVisibility(View.VISIBLE)
            }
        }

        binding.kycFrontPreview.bind(this, viewModel.poiFrontFilePick)
        // The back preview is bound only when the view model provides a back picker.
        viewModel.poiBackFilePick?.let { ib -> binding.kycBackPreview.bind(this, ib) }

        // Null states are ignored. Full screen hides the title, description and submit row, shows
        // the choose-another button, publishes the delete footer action, removes the card's border
        // and margins and hides the other side. The default mode reverses each of those changes.
        viewModel.previewState.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                val backPreview = binding.kycBackPreview
                val frontPreview = binding.kycFrontPreview
                val isFullScreen = state.isFullScreen
                val isFront = state.isFront
                val card = if (isFront) frontPreview else backPreview
                // otherPreview is null for one-sided documents, so the visibility changes below
                // skip it.
                val otherPreview: ImagePreviewView? = when {
                    viewModel.isOneSided -> null
                    isFront -> backPreview
                    else -> frontPreview
                }
                ViewUtils.prepareContainer(binding.previewContainer, false)

                if (isFullScreen) {
                    //preview controls
                    binding.title.visibility = View.GONE
                    binding.description.visibility = View.GONE
                    binding.kycComplete.root.visibility = View.GONE
                    binding.kycChooseAnother.visibility = View.VISIBLE
                    viewModel.selectionViewModel.footerActions.onNext(deleteAction)

                    card.setNeedBorder(false)
                    card.setPreviewHeight(-1)
                    // The cast throws if the card's parent does not supply margin layout params;
                    // assigning lp back makes the view apply the new margins.
                    val lp = card.layoutParams as ViewGroup.MarginLayoutParams
                    lp.setMargins(0, 0, 0, 0)
                    card.layoutParams = lp

                    otherPreview?.visibility = View.GONE
                } else {
                    //default controls
                    binding.title.visibility = View.VISIBLE
                    binding.description.visibility = View.VISIBLE
                    binding.kycComplete.root.visibility = View.VISIBLE
                    binding.kycChooseAnother.visibility = View.GONE
                    viewModel.selectionViewModel.footerActions.onNext(faqAction)

                    val previewHeight = if (viewModel.isOneSided) R.dimen.oneside_preview_height
                    else R.dimen.twoside_preview_height
                    val margins = ColorResolver.dimenPx(binding, R.dimen.dp16)
                    // The front card gets the dp16 margin on all four sides, but the back card
                    // only has its right margin replaced. For example, if dp16 resolves to 48 px,
                    // the back card keeps its left, top and bottom margins and gets a 48 px right
                    // margin.
                    val isFrontPreview = card == frontPreview
                    card.setNeedBorder(true)
                    card.setPreviewHeight(ColorResolver.dimenPx(binding, previewHeight))

                    val lp = card.layoutParams as ViewGroup.MarginLayoutParams
                    when (isFrontPreview) {
                        true -> lp.setMargins(margins, margins, margins, margins)
                        false -> lp.setMargins(
                            lp.leftMargin, lp.topMargin,
                            margins, lp.bottomMargin
                        )
                    }
                    card.layoutParams = lp

                    otherPreview?.visibility = View.VISIBLE
                }
            }
        }

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is tied to the view's lifecycle, so it is removed when the view is
        // destroyed.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first leaves full-screen preview; only from the default layout is the press
                // passed on.
                if (viewModel.currentPreviewState().isFullScreen) {
                    viewModel.closePreview()
                } else {
                    // The callback disables itself before re-dispatching, so onBackPressed goes to
                    // the next enabled callback or the activity's default instead of coming back
                    // here.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    override fun eventStage(): String {
        return stage
    }

    override fun screenName(): String {
        return "LoadPoiDocument"
    }

    override fun isSkippable(): Boolean {
        return false
    }

    override fun isNewFlow(): Boolean {
        return !isEditMode
    }

    override fun isEditFlow(): Boolean {
        return isEditMode
    }

    /**
     * This is the initial footer action; the preview observer later swaps it for deleteAction or
     * faqAction through footerActions.
     */
    override fun footerAction(): FooterAction {
        return faqAction
    }

    override fun analyticsParams(): AnalyticsParams {
        return super.analyticsParams().apply {
            // Also used by the submit click, so the kyc_next event carries the side count too.
            put("sides_number", if (viewModel.isOneSided) "oneside" else "twoside")
        }
    }

    /**
     * These property initializers run when the fragment is constructed, before viewModel is
     * assigned. The action lambdas read viewModel only when clicked, by which time onCreate has
     * set it.
     */
    private val deleteAction = object : FooterAction {
        override val action: (View) -> Unit = { viewModel.onDeleteClicked() }

        override fun iconRes(): Int {
            return R.drawable.ic_delete_basket
        }

        override val visibility: Boolean
            get() = true
    }

    private val faqAction = object : FooterAction {
        override val action: (View) -> Unit = { viewModel.onFaqClicked() }

        override fun iconRes(): Int {
            return R.drawable.ic_faq
        }

        override val visibility: Boolean
            get() = true
    }
}
