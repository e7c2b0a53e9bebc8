/*
 * Shows an onboarding hint anchored to a highlighted view, fills it from the view model's
 * hintData, and closes it through a navigation event. onViewCreated gets the view model from the
 * onboarding component's factory, wires the outside area, the buttons and back press, then styles
 * the anchor highlight and observes hintData and the close event. The action button, the close
 * button, back press and background taps all post the router's close() result to
 * closeEventHolder.eventLiveData, which observeNavigation consumes. A tap on the anchor calls
 * viewModel.onBackPressed() instead.
 */
package com.quavenor.general_onboarding.ui.tutorials_hint

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ext.*
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.core.ui.widget.dialogcontent.anchorSettings
import com.quavenor.core.ui.widget.dialogcontent.applyAnchor
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import databinding.HintLayoutBinding
import dependencies.appComponent
import ne.ctx
import unnamed.ClickAnimations
import unnamed.ClickListener
import mi.TransitionAnimatable

class TutorialsHintFragment : IQFragment(R.layout.hint_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = HintLayoutBinding.bind(view)
        val component = GeneralOnboardingComponent.get(appComponent(ctx))
        // Scoped to this fragment's viewModelStore, the view model outlives configuration changes
        // but is cleared when the fragment is removed.
        val viewModel = ViewModelProvider(
            viewModelStore,
            component.viewModelFactory(),
        )[TutorialsHintViewModel::class.java]

        binding.setupOutsideArea(viewModel)
        binding.setupCloseButton(viewModel)
        binding.setupActionButton(viewModel)

        act.onBackPressedDispatcher.apply {
            // Registered with viewLifecycleOwner, the callback is removed when the view is
            // destroyed, and while enabled it takes back presses ahead of callbacks added earlier.
            addCallback(
                viewLifecycleOwner,
                BackPressHandler(
                    dispatcher = this,
                    viewModel = viewModel,
                ),
            )
        }

        with(binding.outside) {
            anchorDrawable = this@TutorialsHintFragment.drawable(R.drawable.hint_highlighted_12)
            anchorRadius = this@TutorialsHintFragment.dimen(R.dimen.dp12)
            anchorStrokeWidth = this@TutorialsHintFragment.dimen(R.dimen.dp2)
            allowTouch = DialogContentLayout.AllowTouch.RECT
        }

        // The close button stays hidden, but its listener still runs because setupOutsideArea
        // triggers it with performClick.
        binding.content.hintCloseBtn.isVisible = false

        // A null hint is ignored, so the text and anchor already shown stay in place.
        viewModel.hintData.observe(viewLifecycleOwner) { hint ->
            if (hint != null) {
                applyHintData(binding, hint)
            }
        }

        observeNavigation(viewModel.closeEventHolder.eventLiveData)
    }

    private fun HintLayoutBinding.setupCloseButton(viewModel: TutorialsHintViewModel) {
        with(content.hintCloseBtn) {
            ClickAnimations.setScaleTouchTarget(this, alpha = 0.5f, scale = 0.95f)
            setOnClickListener(TutorialsHintFragment.CloseButtonListener(viewModel))
        }
    }

    private fun HintLayoutBinding.setupActionButton(viewModel: TutorialsHintViewModel) {
        with(content.hintActionButton) {
            ClickAnimations.setScaleTouchTarget(this, alpha = 0.5f, scale = 0.95f)
            setOnClickListener(TutorialsHintFragment.ActionButtonListener(viewModel))
        }
    }

    private fun HintLayoutBinding.setupOutsideArea(viewModel: TutorialsHintViewModel) {
        with(outside) {
            // Background taps reuse the close button's listener, so they close the hint the same
            // way the buttons do.
            setOnDownBackgroundListener { content.hintCloseBtn.performClick() }
            setOnDownAnchorListener { viewModel.onBackPressed() }
        }
    }

    private fun applyHintData(
        binding: HintLayoutBinding,
        hint: ToastablePopup,
    ) {
        binding.content.run {
            title.text = getString(hint.titleRes)
            // textRes is a format string whose argument is itself resolved from textArg, so both
            // must be valid string ids.
            description.text = getString(hint.textRes, getString(hint.textArg))
            hintActionButton.text = getString(hint.buttonRes)

            // Points the hint at the anchor view from its right side
            applyAnchor(
                binding.outside,
                anchorSettings(
                    anchor = hint.anchorRes,
                    anchorGravity = DialogContentLayout.AnchorGravity.RIGHT,
                    anchorPoint = DialogContentLayout.AnchorPoint.RIGHT,
                    anchorSize = this@TutorialsHintFragment.dimen(R.dimen.dp4),
                    paddingRight = this@TutorialsHintFragment.dimen(R.dimen.dp8),
                ),
            )
        }
    }

    override fun createTransitionAnimatable(): TransitionAnimatable =
        FragmentTransitionProvider.of(this, R.id.content)


    /**
     * The action button posts the same router.close() as the close button. The cast throws
     * ClassCastException if the holder's router is not a GeneralOnboardingRouter.
     */
    class ActionButtonListener(
        private val viewModel: TutorialsHintViewModel,
    ) : ClickListener(0) {
        override fun onViewClick(v: View) {
            val holder = viewModel.closeEventHolder
            // postValue hands the value to the main thread asynchronously, so the close arrives
            // after this handler returns, and only the latest of several quick posts may be seen.
            holder.eventLiveData.postValue((holder.router as GeneralOnboardingRouter).close())
        }
    }

    class CloseButtonListener(
        private val viewModel: TutorialsHintViewModel,
    ) : ClickListener(0) {
        override fun onViewClick(v: View) {
            val holder = viewModel.closeEventHolder
            holder.eventLiveData.postValue((holder.router as GeneralOnboardingRouter).close())
        }
    }

    /**
     * Enabled from construction, so while registered it consumes every back press and closes the
     * hint as the buttons do.
     */
    class BackPressHandler(
        dispatcher: OnBackPressedDispatcher,
        private val viewModel: TutorialsHintViewModel,
    ) : OnBackPressedCallback(
        true,
    ) {
        override fun handleOnBackPressed() {
            val holder = viewModel.closeEventHolder
            holder.eventLiveData.postValue((holder.router as GeneralOnboardingRouter).close())
        }
    }
}
