/*
 * Shows the Islamic updates popup after confirming that its layout holds every view it requires.
 * The nested lookups run in a fixed order. Only when all seven views are found does it fetch
 * IslamicUpdatesViewModel, register the back-press callback, wire the got-it and close buttons and
 * observe the view model's navigation commands. If any lookup fails, none of that wiring happens,
 * and the resource name of the view that was missing is reported instead. Each user exit is handed
 * to the view model, so the decision about what follows lives there.
 */
package com.quavenor.islamic.ui.updates

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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

class IslamicUpdatesDialog : IQFragment(R.layout.dialog_islamic_updates) {

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // i always holds the ID of the lookup being tried, so a null result leaves the missing
        // view's ID in it; for example a layout without contentTitle stops with i equal to
        // R.id.contentTitle, and the report names that resource.
        var i = R.id.bar
        // Only closeBtn and gotItBtn are kept in locals; the lookups for bar, barTitle, content,
        // contentTitle and scroll only check that those views exist.
        if (ViewBindings.findChildViewById<View>(view, R.id.bar) != null) {
            i = R.id.barTitle
            if (ViewBindings.findChildViewById<TextView>(view, R.id.barTitle) != null) {
                i = R.id.closeBtn
                val closeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.closeBtn)
                if (closeBtn != null) {
                    i = R.id.content
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content) != null) {
                        i = R.id.contentTitle
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.contentTitle) != null) {
                            i = R.id.gotItBtn
                            val gotItBtn = ViewBindings.findChildViewById<TextView>(view, R.id.gotItBtn)
                            if (gotItBtn != null) {
                                i = R.id.scroll
                                if (ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll) != null) {
                                    // This point is reached only when all seven lookups succeeded,
                                    // so gotItBtn and closeBtn are known to be non-null below.
                                    val factory = IslamicComponent.get(requireContext()).viewModelFactory()
                                    val islamicUpdatesViewModel = ViewModelProvider(viewModelStore, factory)
                                        .get(IslamicUpdatesViewModel::class.java)

                                    // Registering with viewLifecycleOwner removes the callback
                                    // when this view is destroyed, so a later view does not stack
                                    // a second one.
                                    val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                                    onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                                            UpdatesBackPressedCallback(onBackPressedDispatcher, islamicUpdatesViewModel))

                                    ClickAnimations.applyPressEffect(gotItBtn, 0.5f, 0.95f)
                                    gotItBtn.setOnClickListener(UpdatesGotItClickListener(islamicUpdatesViewModel))

                                    ClickAnimations.applyPressEffect(closeBtn, 0.5f, 0.95f)
                                    closeBtn.setOnClickListener(UpdatesCloseClickListener(islamicUpdatesViewModel))

                                    // The return skips the report below, which runs only after a
                                    // failed lookup.
                                    islamicUpdatesViewModel.navigation.commands.observeAsFragmentAction()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // On this path the fragment creates no view model and sets no listeners or back-press
        // callback, and getResourceName turns the ID in i into a readable name for the message.
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    companion object {
        /**
         * TAG is built from the class name, and navEntry gives the navigator an entry for this
         * class with null as its last argument.
         */
        val TAG: String = ClassNames.getName(IslamicUpdatesDialog::class)

        fun navEntry(): NavigatorEntry {
            return NavigatorEntries.entryOf(IslamicUpdatesDialog::class.java, NavigatorEntry.Companion,
                    IslamicUpdatesDialog::class.java, null)
        }
    }
}
