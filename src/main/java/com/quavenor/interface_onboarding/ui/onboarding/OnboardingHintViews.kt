package com.quavenor.interface_onboarding.ui.onboarding

import android.view.View
import bv.OnboardingAction
import unnamed.DialogContentBinding

/** Shows the tour's state on the hint: the step's texts and anchor, and the hint's visibility. */
class OnboardingHintObserver(private val binding: DialogContentBinding) : InterfaceOnboarding.Function {
    override fun invoke(value: Any?) {
        val state = value as? InterfaceOnboardingViewModel.State ?: return
        val content = binding.content
        val context = content.root.context
        val step = state.step
        binding.root.visibility = if (state.isVisible) View.VISIBLE else View.INVISIBLE
        content.hintTitle.text = step.title.get(context)
        content.hintDescription.text = step.description.get(context)
        content.hintActionButton.text = step.action.get(context)
        content.stepValue.text = step.step.get(context)
        step.customArgs?.invoke(binding.dialogContent)
    }
}

/** The close button ends the tour before its end. */
class OnboardingCloseClickListener(private val viewModel: InterfaceOnboardingViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.dispatchAction(OnboardingAction.Dismiss)
}

/** The action button: the step's main action, or on the last step the tour's finish. */
class OnboardingActionClickListener(private val viewModel: InterfaceOnboardingViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val step = viewModel.currentState().step
        if (step.isFinal) viewModel.dispatchAction(OnboardingAction.Finish) else step.mainAction?.perform()
    }
}
