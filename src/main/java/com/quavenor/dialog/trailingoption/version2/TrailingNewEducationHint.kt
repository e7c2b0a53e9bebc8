/*
 * Shows the second version of the trailing education popup, a title and a close icon whose text
 * and visibility come from view model state. onViewCreated checks the required child views and
 * fetches an EducationRightPanelUseCase from the store owner given by storeOwnerOf. It passes that
 * use case into a factory that creates this fragment's own TrailingNewEducationViewModel. State
 * changes are rendered while the view lives. The close icon hides the right panel and resets the
 * trailing selection, and navigation commands from the view model are observed by the fragment.
 */
package com.quavenor.dialog.trailingoption.version2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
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
import common.storeOwnerOf
import databinding.TrailingNewEducationHintBinding
import educationactions.CloseCommand
import educationpanel.EducationRightPanelUseCase
import entries.navigatorEntryOf
import trailingdi.DaggerTrailingOptionComponent
import trailingdi.NewEducationViewModelFactory
import mi.TransitionAnimatable

class TrailingNewEducationHint : IQFragment(R.layout.trailing_new_education_hint) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As in the got-it popup, id holds the view currently being checked, so the thrown message
        // names the first one that is missing.
        var id = R.id.trailingEducationContent
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.trailingEducationContent) != null) {
            id = R.id.trailingNewEducationClose
            val closeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.trailingNewEducationClose)
            if (closeBtn != null) {
                id = R.id.trailingNewEducationTitle
                val title = ViewBindings.findChildViewById<TextView>(view, R.id.trailingNewEducationTitle)
                if (title != null) {
                    val binding = TrailingNewEducationHintBinding(view as FrameLayout, closeBtn, title)
                    val componentFactory = TrailingOptionComponent.get(contextOf(this))
                    val viewModelFactory = (componentFactory as DaggerTrailingOptionComponent).viewModelFactory()
                    val vmProvider = storeOwnerOf(this)
                    // The panel use case comes from the store owner's store rather than this
                    // fragment's, so its lifetime follows that owner.
                    val vm0 = ViewModelProvider(vmProvider.viewModelStore, viewModelFactory)
                        .get(EducationRightPanelUseCase::class.java)
                    val vmFactory = NewEducationViewModelFactory(viewModelFactory, vm0)
                    val viewModel = ViewModelProvider(this.viewModelStore, vmFactory).get(TrailingNewEducationViewModel::class.java)

                    // Observing with viewLifecycleOwner stops updates once the view is destroyed,
                    // so the binding is not touched after that.
                    viewModel.state.observe(viewLifecycleOwner) { state ->
                        binding.hintTitle.setText(state.text)
                        binding.hintCloseBtn.isVisible = state.isCloseVisible
                    }

                    addPressEffect(closeBtn, 0.5F, 0.95F)
                    closeBtn.setOnClickListener(object : ClickListener(0) {
                        override fun onClicked(v: View) {
                            // postValue delivers the change on the main thread later, so observers
                            // see the panel hidden only after this handler returns.
                            viewModel.educationRightPanelUseCase.panelVisible.postValue(false)
                            // CloseCommand is passed as the result callback, which
                            // setSelectionState gives to both its success and its error handler.
                            viewModel.setSelectionState(TrailingSelectionState.NONE, CloseCommand(9))
                        }
                    })
                    this.observeNavigation(viewModel.navigationUseCase.commands)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    companion object {
        fun navEntry(): NavigatorEntry {
            val companion = NavigatorEntry
            return navigatorEntryOf(TrailingNewEducationHint::class, companion, TrailingNewEducationHint::class.java, null)
        }
    }
}
