package bv

/** The interface onboarding's steps and the index of the one shown: [com.quavenor.interface_onboarding.data.repository.step.OnboardingState]. */
typealias StepState = com.quavenor.interface_onboarding.data.repository.step.OnboardingState
