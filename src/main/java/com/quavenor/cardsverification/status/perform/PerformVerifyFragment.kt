/*
 * Shows a card verification screen whose footer holds error text, a progress bar and a container
 * with one row per card side (front and back), each shown or hidden from a view model's state.
 * createFooterView builds the footer binding by checking each required child view, and
 * onViewCreated reads that binding, so it depends on createFooterView having succeeded first. The
 * view model supplies the per-side view models, header data, one-off events and footer state. A
 * back-press callback tied to the view lifecycle is given the same view model.
 */
package com.quavenor.cardsverification.status.perform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.cardsverification.di.CardsVerificationComponent
import com.quavenor.cardsverification.status.BaseVerifyStatusFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ActivityHolder
import unnamed.PerformVerifyFooterBinding
import unnamed.ErrorLogger
import unnamed.PerformVerifyViewModel
import unnamed.PerformVerifyViewModelFactory
import unnamed.SideVerificationBinder
import unnamed.VerifySideRowBinding

class PerformVerifyFragment : BaseVerifyStatusFragment() {

    companion object {
        // The cards list screen's class name (that screen is not in the tree).
        private const val verifyCardsFragmentName = "com.quavenor.cardsverification.list.VerifyCardsFragment"

        /**
         * Unlike VerifyStatusFragment, the tag passed here is the cards list screen's class name
         * rather than this fragment's own.
         */
        fun navEntry(args: Bundle? = null): NavigatorEntry =
            NavigatorEntry.from(PerformVerifyFragment::class.java, args, verifyCardsFragmentName)
    }

    /**
     * One binder per side; each is bound in onViewCreated to the matching per-side view model and
     * to the row added for it.
     */
    val frontSideVerification = SideVerificationBinder(this)

    val backSideVerification = SideVerificationBinder(this)

    /**
     * Assigned only in the success branch of createFooterView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var footerBinding: PerformVerifyFooterBinding

    /**
     * Returns null and reports through ErrorLogger when any of the three required child views is
     * missing, leaving footerBinding unassigned.
     */
    override fun createFooterView(inflater: LayoutInflater, layout: FrameLayout): View? {
        val view = inflater.inflate(R.layout.perform_verify_footer, layout, false)
        val performVerifyContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.performVerifyContainer)
        val performVerifyError = ViewBindings.findChildViewById<TextView>(view, R.id.performVerifyError)
        val performVerifyProgress = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.performVerifyProgress)
        if (performVerifyContainer != null && performVerifyError != null && performVerifyProgress != null) {
            footerBinding = PerformVerifyFooterBinding(view as FrameLayout, performVerifyContainer, performVerifyError, performVerifyProgress)
            return view
        } else {
            // Names the first missing view in check order; if both the error text and the progress
            // bar are missing, only performVerifyError is reported.
            val missingId = when {
                performVerifyContainer == null -> R.id.performVerifyContainer
                performVerifyError == null -> R.id.performVerifyError
                else -> R.id.performVerifyProgress
            }
            // getResourceName gives the full package:type/entry name, so the message names the ID
            // in readable form.
            val missingIdName = view.resources.getResourceName(missingId)
            ErrorLogger.fail("Missing required view with ID: $missingIdName")
            return null
        }
    }

    /**
     * Inflates one side row, appends it to layout, then checks its children; the row stays in
     * layout even when the check fails and null is returned.
     */
    private fun addSideItem(layout: LinearLayout): VerifySideRowBinding? {
        val itemView = LayoutInflater.from(context).inflate(R.layout.verify_side_item, layout, false)
        layout.addView(itemView)
        val verifyRightBarrier = ViewBindings.findChildViewById<Barrier>(itemView, R.id.verifyRightBarrier)
        val verifySideButton = ViewBindings.findChildViewById<TextView>(itemView, R.id.verifySideButton)
        val verifySideHint = ViewBindings.findChildViewById<ImageView>(itemView, R.id.verifySideHint)
        val verifySideHintContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.verifySideHintContainer)
        val verifySideTitle = ViewBindings.findChildViewById<TextView>(itemView, R.id.verifySideTitle)
        val verifySideUploaded = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.verifySideUploaded)
        // All six children must be present for a binding to be returned.
        return if (verifyRightBarrier != null && verifySideButton != null && verifySideHint != null && verifySideHintContainer != null && verifySideTitle != null && verifySideUploaded != null) {
            VerifySideRowBinding(
                itemView as ConstraintLayout,
                verifySideButton,
                verifySideHint,
                verifySideHintContainer,
                verifySideTitle,
                verifySideUploaded
            )
        } else {
            val missingId = when {
                verifyRightBarrier == null -> R.id.verifyRightBarrier
                verifySideButton == null -> R.id.verifySideButton
                verifySideHint == null -> R.id.verifySideHint
                verifySideHintContainer == null -> R.id.verifySideHintContainer
                verifySideTitle == null -> R.id.verifySideTitle
                else -> R.id.verifySideUploaded
            }
            val missingIdName = itemView.resources.getResourceName(missingId)
            ErrorLogger.fail("Missing required view with ID: $missingIdName")
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = CardsVerificationComponent.get(requireActivity())
        val navigator = factory.navigator

        // The view model is scoped to this fragment's store, so it outlives this fragment's view.
        // The factory, with its card, is used only when no instance exists yet.
        val vm = ViewModelProvider(
            viewModelStore,
            PerformVerifyViewModelFactory(navigator, BaseVerifyStatusFragment.getCard(this))
        ).get(PerformVerifyViewModel::class.java)

        // Rows are appended in call order, so the front row comes before the back row in this
        // container.
        val container = footerBinding.content as LinearLayout

        frontSideVerification.bind(addSideItem(container), vm.frontSideViewModel)
        backSideVerification.bind(addSideItem(container), vm.backSideViewModel)

        // Header data comes from the view model's card info rather than straight from the
        // arguments.
        applyHeaderData(vm.cardInfo.headerData)

        // Null events are skipped; each other event binds itself against the status content view
        // and the current activity.
        vm.events.observe(viewLifecycleOwner) {
            it?.bind(statusBinding().content, ActivityHolder(requireActivity()))
        }

        // The three flags are applied independently; for example, showProcess true with the others
        // false leaves only the progress bar visible.
        vm.viewState.observe(viewLifecycleOwner) { state ->
            state?.let {
                (footerBinding.message as TextView).visibility = if (state.showError) View.VISIBLE else View.GONE
                (footerBinding.progress as ContentLoadingProgressBar).visibility = if (state.showProcess) View.VISIBLE else View.GONE
                (footerBinding.content as LinearLayout).visibility = if (state.showContent) View.VISIBLE else View.GONE
            }
        }

        // The dispatcher calls the most recently added enabled callback first, so this one runs
        // before callbacks added earlier. Registering it with viewLifecycleOwner removes it when
        // the view is destroyed.
        val onBackPressedDispatcher: OnBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        val callback = PerformVerifyBackCallback(onBackPressedDispatcher, vm)
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
