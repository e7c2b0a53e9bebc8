package usecase

import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep

/** The options tutorial's steps in order, and the counter of its main (whole-numbered) steps. */
class OptionsOnboardingStepsUseCase {

    val steps: List<OptionsOnboardingStep> = OptionsOnboardingStep.stepsOrder

    private val mainSteps: List<OptionsOnboardingStep>
        get() = steps.filter { it.stepNumber % 1 == 0.0 }

    /** The step's place among the main steps (from 1); null for an intermediate step. */
    fun stepNumber(step: OptionsOnboardingStep): Int? = mainSteps.indexOf(step).takeIf { it >= 0 }?.plus(1)

    fun stepsCount(): Int = mainSteps.size
}
