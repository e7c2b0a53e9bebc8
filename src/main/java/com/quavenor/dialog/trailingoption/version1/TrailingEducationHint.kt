/*
 * Shows the first version of the trailing education popup, with a title, text and a got-it button.
 * onViewCreated checks each required child view, then builds the trailing-option component and
 * fetches the education view model through its factory. It then labels and wires the button and
 * hands the view model's navigation commands to the fragment. The popup transition comes from the
 * shared provider, and navEntry builds the navigator entry that opens this screen.
 */
package com.quavenor.dialog.trailingoption.version1

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.addPressEffect
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialog.trailingoption.di.TrailingOptionComponent
import com.quavenor.instruments.dir.TrailingSelectionState
import unnamed.ClickListener
import common.contextOf
import databinding.TrailingEducationHintBinding
import entries.navigatorEntryOf
import trailingdi.DaggerTrailingOptionComponent
import mi.TransitionAnimatable

class TrailingEducationHint : IQFragment(R.layout.trailing_education_hint) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // id always names the view currently being checked, so the error below reports the first
        // missing one; for example, if the content layout exists but the got-it button does not,
        // id ends as trailingEducationGotIt.
        var id = R.id.trailingEducationContent
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.trailingEducationContent) != null) {
            id = R.id.trailingEducationGotIt
            val button = ViewBindings.findChildViewById<TextView>(view, R.id.trailingEducationGotIt)
            if (button != null) {
                id = R.id.trailingEducationTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.trailingEducationTitle) != null) {
                    id = R.id.trailingEducationText
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.trailingEducationText) != null) {
                        TrailingEducationHintBinding(view as FrameLayout, button)
                        val componentFactory = TrailingOptionComponent.get(contextOf(this))
                        val viewModel = (componentFactory as DaggerTrailingOptionComponent).viewModelFactory()
                        // ViewModelProvider reuses an instance already held in this fragment's
                        // store, so after recreation the existing view model is returned and the
                        // factory is not asked for a new one.
                        val vm = ViewModelProvider(this.viewModelStore, viewModel).get(TrailingEducationViewModel::class.java)
                        button.setText(getString(R.string.trailing_education_got_it))
                        addPressEffect(button, 0.5F, 0.95F)
                        button.setOnClickListener(object : ClickListener(0) {
                            override fun onClicked(v: View) {
                                // Tapping resets the trailing selection to NONE, with the got-it
                                // command as the result handler.
                                vm.executeChanges(TrailingSelectionState.NONE, GotItAction)
                            }
                        })
                        this.observeNavigation(vm.navigationUseCase.commands)
                        return
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns the
        // numeric id into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Opens and closes as a popup, using the transition built for this fragment by the shared
     * provider.
     */
    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    companion object {
        fun navEntry(): NavigatorEntry {
            val companion = NavigatorEntry
            return navigatorEntryOf(TrailingEducationHint::class, companion, TrailingEducationHint::class.java, null)
        }
    }
}
