/*
 * A popup fragment for the activation dialog. onViewCreated binds the dialog views, gets
 * IslamicActivateViewModel from the IslamicComponent factory, and reads an optional popup to open
 * on back from the POPUP_KEY argument. It then wires the system back press and the click listeners
 * to the view model, and observes the commission, view state and dialog state.
 * IslamicActivateStateObserver shows the loading overlay only for LOADING and inflates the error
 * stub lazily on the first ERROR. IslamicActivateInflateListener stores the stub's binding in the
 * stub's tag, and the observer reads that tag back right after inflating. For that reason the
 * listener has to be set before inflate is called.
 */
package com.quavenor.islamic.ui.activate

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.islamic.di.IslamicComponent
import com.quavenor.islamic.ui.IslamicDialogState
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.IslamicActivatePopup
import islamicdi.IslamicViewModelFactory

import mi.TransitionAnimatable
import unnamed.ErrorStubBinding
import unnamed.IslamicActivateBinding
import unnamed.ProgressBinding
import unnamed.ProgressButtonBinding
import unnamed.animateToClick
import unnamed.argsOf
import unnamed.hide
import unnamed.isInflated
import unnamed.reportMissingView
import unnamed.toTag

class IslamicActivateDialog : IQFragment(R.layout.dialog_islamic_activate) {
    companion object {
        /**
         * navEntry uses this same tag value when it builds the navigator entry.
         */
        val TAG = IslamicActivateDialog::class.toTag()

        /**
         * The popup is stored under POPUP_KEY, which onViewCreated reads to decide whether a back
         * target exists.
         */
        fun navEntry(popup: IslamicActivatePopup): NavigatorEntry = NavigatorEntry.from(
            IslamicActivateDialog::class.java,
            bundleOf("POPUP_KEY" to popup),
            IslamicActivateDialog::class.toTag()
        )
    }

    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind the activate button and its progress
        val activateLayout = ViewBindings.findChildViewById<View>(view, R.id.activateLayout)
            ?: return missingView(view, R.id.activateLayout)
        // These lookups search only inside activateLayout. As with every lookup here, a missing
        // view reports through missingView and ends setup.
        val btnProgress = ViewBindings.findChildViewById<ContentLoadingProgressBar>(activateLayout, R.id.btnProgress)
            ?: return missingView(activateLayout, R.id.btnProgress)
        val button = ViewBindings.findChildViewById<TextView>(activateLayout, R.id.button)
            ?: return missingView(activateLayout, R.id.button)
        // Clicks are attached to this FrameLayout, not to the inner text view, so the whole button
        // area responds.
        val activateButton = activateLayout as FrameLayout
        val activateBinding = ProgressButtonBinding(2, btnProgress, activateButton, button)

        // Bind the dialog views
        val backBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.backBtn)
            ?: return missingView(view, R.id.backBtn)
        val bar = ViewBindings.findChildViewById<View>(view, R.id.bar)
            ?: return missingView(view, R.id.bar)
        ViewBindings.findChildViewById<TextView>(view, R.id.barTitle)
            ?: return missingView(view, R.id.barTitle)
        val closeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.closeBtn)
            ?: return missingView(view, R.id.closeBtn)
        val commission = ViewBindings.findChildViewById<TextView>(view, R.id.commission)
            ?: return missingView(view, R.id.commission)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content)
            ?: return missingView(view, R.id.content)
        ViewBindings.findChildViewById<TextView>(view, R.id.contentTitle)
            ?: return missingView(view, R.id.contentTitle)
        val errorStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.errorStub)
            ?: return missingView(view, R.id.errorStub)
        ViewBindings.findChildViewById<TextView>(view, R.id.lifetimeAccess)
            ?: return missingView(view, R.id.lifetimeAccess)
        // The fragment's root view must be a FrameLayout, and the progress overlay found next must
        // be one as well.
        val root = view as FrameLayout
        val progress = ViewBindings.findChildViewById<View>(view, R.id.progress)
            ?: return missingView(view, R.id.progress)
        val progressBinding = ProgressBinding(progress as FrameLayout)
        ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll)
            ?: return missingView(view, R.id.scroll)
        val termsBtn = ViewBindings.findChildViewById<TextView>(view, R.id.termsBtn)
            ?: return missingView(view, R.id.termsBtn)

        // The binding holds the ViewStub itself, not its inflated content. The error views are
        // bound only after inflation, through the stub's tag.
        val binding = IslamicActivateBinding(
            root, activateBinding, backBtn, bar, closeBtn, commission, errorStub, progressBinding, termsBtn
        )

        val factory: IslamicViewModelFactory = IslamicComponent.get(requireContext()).viewModelFactory()
        val viewModel: IslamicActivateViewModel =
            ViewModelProvider(viewModelStore, factory).get(IslamicActivateViewModel::class.java)

        // This is null when the argument is missing or when the popup has no back target. In both
        // cases the back button is hidden, and both back listeners get null.
        val backPopup: IPopup? = (argsOf().getParcelable<IslamicActivatePopup>("POPUP_KEY"))?.openOnBackClick
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is registered with viewLifecycleOwner, so the dispatcher drops it when the
        // view is destroyed.
        onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            IslamicActivateBackCallback(
                onBackPressedDispatcher,
                viewModel,
                backPopup
            )
        )

        activateButton.animateToClick(0.5f, 0.95f)
        activateButton.setOnClickListener(IslamicActivateButtonListener(viewModel))

        termsBtn.animateToClick(0.5f, 0.95f)
        termsBtn.setOnClickListener(IslamicActivateTermsListener(viewModel))

        // Only visibility depends on backPopup; the click listener is set either way.
        backBtn.isVisible = backPopup != null
        backBtn.animateToClick(0.5f, 0.95f)
        backBtn.setOnClickListener(IslamicActivateBackListener(viewModel, backPopup))

        closeBtn.animateToClick(0.5f, 0.95f)
        closeBtn.setOnClickListener(IslamicActivateCloseListener(viewModel))

        // All three observers are tied to the view lifecycle, so they are registered again each
        // time the view is recreated.
        observeNavigation(viewModel.navigation.commands)
        viewModel.commission.observe(
            viewLifecycleOwner, IQFragment.FunctionObserver(
                IslamicActivateCommissionObserver(
                    commission
                )
            )
        )
        viewModel.viewState.observe(
            viewLifecycleOwner, IQFragment.FunctionObserver(
                IslamicActivateViewObserver(
                    binding
                )
            )
        )
        viewModel.dialogState.observe(
            viewLifecycleOwner, IQFragment.FunctionObserver(
                IslamicActivateStateObserver(
                    binding,
                    viewModel
                )
            )
        )
    }

    private fun missingView(parent: View, id: Int) {
        reportMissingView("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    /**
     * ViewStub.inflate calls onInflate with the newly inflated view. The binding is then stored on
     * the stub object, which keeps its tags after it leaves the layout.
     */
    class IslamicActivateInflateListener(private val viewStub: ViewStub) : ViewStub.OnInflateListener {
        override fun onInflate(stub: ViewStub, view: View) {
            val binding = ErrorStubBinding.bind(view)
            viewStub.setTag(R.id.tag_binding, binding)
        }
    }

    /**
     * Receives dialog state values as Any?. A null value is ignored, so the views keep whatever
     * the previous state set.
     */
    class IslamicActivateStateObserver(
        private val binding: IslamicActivateBinding,
        private val viewModel: IslamicActivateViewModel
    ) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            if (value == null) return

            // A non-null value of any other type makes this cast throw. The progress overlay is
            // visible for LOADING only.
            val state = value as IslamicDialogState
            (binding.progress as ProgressBinding).root.isVisible = state == IslamicDialogState.LOADING

            val stub = binding.errorStub as ViewStub
            if (state == IslamicDialogState.ERROR) {
                // ViewStub.inflate throws IllegalStateException on a second call, because the stub
                // has already left its parent. The guard lets repeated ERROR states reuse the
                // first inflation.
                if (!stub.isInflated()) {
                    stub.setOnInflateListener(IslamicActivateInflateListener(stub))
                    stub.inflate()
                }

                // This reads the tag set by IslamicActivateInflateListener. The cast throws if the
                // stub was inflated without that listener.
                val binding = stub.getTag(R.id.tag_binding) as ViewBinding as ErrorStubBinding
                // The retry listener is set again on every ERROR state, and each new one replaces
                // the previous listener.
                binding.retryButton.animateToClick(0.5f, 0.95f)
                binding.retryButton.setOnClickListener(IslamicActivateRetryListener(viewModel))

                // On an inflated stub, setting visibility applies to the inflated error view.
                stub.isVisible = true
            } else {
                // Every state except ERROR ends up here, LOADING included. This observer therefore
                // never shows the error view and the loading overlay together.
                stub.hide()
            }
        }
    }
}
