/*
 * Shows the Islamic account welcome popup, with activate and close buttons, a progress overlay and
 * an error area that is inflated only when the state first calls for it. It first checks, in a
 * fixed order, that all twelve required views are in the layout. It then builds a WelcomeBinding
 * from the views used later. If any view is missing, it reports that view's resource name and
 * wires nothing. When all are present it gets IslamicWelcomeViewModel and routes the back press,
 * activate and close to it. It then observes three outputs: navigation commands, a message given
 * to LabelObserver with the label view, and a dialog state rendered by StateObserver.
 */
package com.quavenor.islamic.ui.welcome

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.islamic.di.IslamicComponent
import mi.TransitionAnimatable
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ErrorLogger
import unnamed.NavigatorEntries
import unnamed.ProgressBinding
import unnamed.WelcomeBinding

class IslamicWelcomeDialog : IQFragment(R.layout.dialog_islamic_welcome) {

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // i always holds the ID of the lookup being tried, so when a lookup returns null the
        // report below names exactly that view; for example a layout lacking errorStub stops with
        // i equal to R.id.errorStub.
        var i = R.id.activateBtn
        val activateBtn = ViewBindings.findChildViewById<TextView>(view, R.id.activateBtn)
        if (activateBtn != null) {
            i = R.id.bar
            // The lookup results kept as locals are the views the binding, the listeners and the
            // observers need; the others are only checked for presence.
            val bar = ViewBindings.findChildViewById<View>(view, R.id.bar)
            if (bar != null) {
                i = R.id.barTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.barTitle) != null) {
                    i = R.id.closeBtn
                    val closeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.closeBtn)
                    if (closeBtn != null) {
                        i = R.id.content
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content) != null) {
                            i = R.id.contentTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.contentTitle) != null) {
                                i = R.id.errorStub
                                val errorStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.errorStub)
                                if (errorStub != null) {
                                    i = R.id.islamicBenefits
                                    val islamicBenefits = ViewBindings.findChildViewById<LinearLayout>(view, R.id.islamicBenefits)
                                    if (islamicBenefits != null) {
                                        i = R.id.islamicSymbol
                                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.islamicSymbol) != null) {
                                            i = R.id.label
                                            val label = ViewBindings.findChildViewById<TextView>(view, R.id.label)
                                            if (label != null) {
                                                // The root view is cast to FrameLayout for the
                                                // binding, so a layout whose root is another type
                                                // throws ClassCastException here and never reaches
                                                // the error report.
                                                val dialogView = view as FrameLayout
                                                i = R.id.progress
                                                val progressView = ViewBindings.findChildViewById<View>(view, R.id.progress)
                                                if (progressView != null) {
                                                    // The progress view is the root of its own small
                                                    // binding; StateObserver switches the visibility of
                                                    // that rootLayout.
                                                    val progressBinding = ProgressBinding(progressView as FrameLayout)
                                                    i = R.id.scroll
                                                    if (ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll) != null) {
                                                        // StateObserver reads progress and errorStub from
                                                        // this binding, so both must be the views found
                                                        // above.
                                                        val binding = WelcomeBinding(dialogView, activateBtn, bar, closeBtn,
                                                                errorStub, label, progressBinding)

                                                        val factory = IslamicComponent.get(requireContext()).viewModelFactory()
                                                        // Taken from this fragment's ViewModelStore, the
                                                        // view model is the same instance for every view
                                                        // this fragment re-creates, and all listeners and
                                                        // observers below share it.
                                                        val islamicWelcomeViewModel = ViewModelProvider(viewModelStore, factory)
                                                            .get(IslamicWelcomeViewModel::class.java)

                                                        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                                                        // Registering with viewLifecycleOwner removes the
                                                        // callback when this view is destroyed, so a
                                                        // re-created view does not add a second one.
                                                        onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                                                                WelcomeBackPressedCallback(onBackPressedDispatcher, islamicWelcomeViewModel))

                                                        // Activate and close are both plain hand-offs: each
                                                        // click goes to a listener holding the view model,
                                                        // and any result comes back through the observed
                                                        // outputs below.
                                                        ClickAnimations.applyPressEffect(activateBtn, 0.5f, 0.95f)
                                                        activateBtn.setOnClickListener(ActivateClickListener(islamicWelcomeViewModel))

                                                        ClickAnimations.applyPressEffect(closeBtn, 0.5f, 0.95f)
                                                        closeBtn.setOnClickListener(WelcomeCloseClickListener(islamicWelcomeViewModel))

                                                        islamicWelcomeViewModel.navigation.commands.observeAsFragmentAction()

                                                        // Both observers are bound to viewLifecycleOwner, so
                                                        // their updates are tied to this view's lifetime and
                                                        // reach only views that still exist.
                                                        islamicWelcomeViewModel.message.observe(viewLifecycleOwner,
                                                                IQFragment.FunctionObserver(LabelObserver(label)))
                                                        // StateObserver gets the view model as well as the
                                                        // binding so that the retry button it wires in the
                                                        // error view can call back into it.
                                                        islamicWelcomeViewModel.dialogState.observe(viewLifecycleOwner,
                                                                IQFragment.FunctionObserver(StateObserver(binding, islamicWelcomeViewModel)))
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // On this path no view model, listeners, observers or back-press callback are set up, and
        // getResourceName turns the ID in i into a readable name.
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    companion object {
        /**
         * TAG is built from the class name, and navEntry gives the navigator an entry for this
         * class with null as its last argument.
         */
        val TAG: String = ClassNames.getName(IslamicWelcomeDialog::class)

        fun navEntry(): NavigatorEntry {
            return NavigatorEntries.entryOf(IslamicWelcomeDialog::class.java, NavigatorEntry.Companion,
                    IslamicWelcomeDialog::class.java, null)
        }
    }
}
