package components

import usecase.OnboardingSteps

/** What the interface onboarding's app graph gives its screens: the app's one set of tour steps. */
interface OnboardingDependencies {
    fun onboardingSteps(): OnboardingSteps
}

/** The interface onboarding's features, as the app graph offers them to the screen graph. */
interface OnboardingFeatures
