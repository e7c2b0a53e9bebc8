/*
 * A popup fragment that shows one onboarding hint. navEntry packs an onboarding source and a skip
 * flag into the fragment arguments, and onViewCreated reads them back before any view is bound.
 * onViewCreated then binds the hint views by ID, builds InterfaceOnboardingViewModel from the
 * onboarding component, and connects the view model's state and navigation to those views. A
 * missing source argument or a missing required view ends setup early after a report, so no
 * observers or listeners are attached in that case.
 */
package com.quavenor.interface_onboarding.ui.onboarding

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.LiveDataInterfaceOnboardingObserver
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.interface_onboarding.di.InterfaceOnboardingComponent

import components.OnboardingComponentImpl
import mi.TransitionAnimatable
import unnamed.AnchorDownListener
import unnamed.BackgroundDownListener
import unnamed.DialogContentBinding
import unnamed.InterfaceOnboardingViewModelFactory
import unnamed.OnboardingHintContentBinding
import unnamed.OnboardingService
import unnamed.OnboardingServiceProvider
import unnamed.animateToClick
import unnamed.argsOf
import unnamed.readSourceParcelable
import unnamed.reportMissingView
import unnamed.reportNullValue

class InterfaceOnboarding : IQFragment(R.layout.onboarding_hint_layout) {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Function : (Any?) -> Unit
    companion object {
        /**
         * The two keys written here must match the ones onViewCreated reads. If a key is renamed
         * on one side only, the boolean read falls back to false and the source read comes back
         * null.
         */
        fun navEntry(source: InterfaceOnboardingSource, showTutorialsHintOnSkip: Boolean): NavigatorEntry = NavigatorEntry.from(
            InterfaceOnboarding::class.java, bundleOf(
                "SHOW_TUTORIALS_HINT_ON_SKIP_KEY" to showTutorialsHintOnSkip,
                "INTERFACE_ONBOARDING_SOURCE_KEY" to source
            )
        )
    }

    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getBoolean returns false when the key is absent, so a missing flag acts as "don't
        // show the tutorials hint".
        val showTutorialsHintOnSkip: Boolean = argsOf().getBoolean("SHOW_TUTORIALS_HINT_ON_SKIP_KEY")
        val args = argsOf()
        // On API 33 and above the source is read through readSourceParcelable. Below that, the
        // untyped Bundle.getParcelable overload is used.
        val parcelable: Parcelable? =
            if (Build.VERSION.SDK_INT >= 33) {
                readSourceParcelable(args) as Parcelable?
            } else {
                args.getParcelable("INTERFACE_ONBOARDING_SOURCE_KEY")
            }
        // Setup stops before any view lookup, so the inflated layout stays on screen with no
        // observers or click handlers.
        if (parcelable == null) {
            reportNullValue("Required value 'INTERFACE_ONBOARDING_SOURCE_KEY' was null")
            return
        }
        // The cast throws ClassCastException if something other than an InterfaceOnboardingSource
        // was stored under the key.
        val source: InterfaceOnboardingSource = parcelable as InterfaceOnboardingSource

        // Bind the hint views inside the dialog content
        val content = ViewBindings.findChildViewById<View>(view, R.id.content)
            ?: return missingView(view, R.id.content)
        // Each lookup searches inside content, not the fragment root. A null result returns from
        // onViewCreated through missingView, whose Unit result makes "return missingView(...)"
        // valid. The lookups run in order, so the first absent ID is the only one reported.
        val hintActionButton = ViewBindings.findChildViewById<TextView>(content, R.id.hintActionButton)
            ?: return missingView(content, R.id.hintActionButton)
        val hintCloseBtn = ViewBindings.findChildViewById<ImageView>(content, R.id.hintCloseBtn)
            ?: return missingView(content, R.id.hintCloseBtn)
        val hintDescription = ViewBindings.findChildViewById<TextView>(content, R.id.hintDescription)
            ?: return missingView(content, R.id.hintDescription)
        ViewBindings.findChildViewById<Barrier>(content, R.id.hintHeaderBarrier)
            ?: return missingView(content, R.id.hintHeaderBarrier)
        val hintTitle = ViewBindings.findChildViewById<TextView>(content, R.id.hintTitle)
            ?: return missingView(content, R.id.hintTitle)
        val stepValue = ViewBindings.findChildViewById<TextView>(content, R.id.stepValue)
            ?: return missingView(content, R.id.stepValue)

        // content must really be a ConstraintLayout; otherwise this cast throws after all the
        // lookups have passed.
        val contentBinding = OnboardingHintContentBinding(
            content as ConstraintLayout, hintActionButton, hintCloseBtn, hintDescription, hintTitle, stepValue
        )
        // The fragment's root view must be a DialogContentLayout. The same object is passed to the
        // binding twice.
        val layout = view as DialogContentLayout
        val binding = DialogContentBinding(3, layout, layout, contentBinding)

        // Both casts assume the concrete component and service types, and either one throws if a
        // different implementation is supplied.
        val component = InterfaceOnboardingComponent.get(requireContext()) as OnboardingComponentImpl
        val serviceProvider = OnboardingServiceProvider(component.provider.instance as OnboardingService)
        val factory = InterfaceOnboardingViewModelFactory(serviceProvider, source, showTutorialsHintOnSkip)
        // ViewModelProvider keeps one view model per viewModelStore. The factory, with its source
        // and skip flag, is used only when that view model is first created, so later calls reuse
        // the existing instance.
        val viewModel: InterfaceOnboardingViewModel =
            ViewModelProvider(viewModelStore, factory).get(InterfaceOnboardingViewModel::class.java)
        observeNavigation(viewModel.navigationCommands)

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again on each onViewCreated.
        viewModel.state.observe(viewLifecycleOwner, LiveDataInterfaceOnboardingObserver(OnboardingHintObserver(binding)))

        // Presses on the anchor go to the view model, while presses on the background get the
        // binding and this fragment.
        layout.setOnDownAnchorListener(AnchorDownListener(viewModel, 3))
        layout.setOnDownBackgroundListener(BackgroundDownListener(5, binding, this))

        hintCloseBtn.animateToClick(0.5f, 0.95f)
        hintCloseBtn.setOnClickListener(OnboardingCloseClickListener(viewModel))

        hintActionButton.animateToClick(0.5f, 0.95f)
        hintActionButton.setOnClickListener(OnboardingActionClickListener(viewModel))
    }

    /**
     * The name is resolved through the parent view's resources, so the report shows the resource
     * name instead of a raw integer ID.
     */
    private fun missingView(parent: View, id: Int) {
        reportMissingView("Missing required view with ID: " + parent.resources.getResourceName(id))
    }
}
