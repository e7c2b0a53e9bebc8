package com.quavenor.interface_onboarding.data.repository.step

/** The interface onboarding's progress: its steps and the index of the step shown. */
data class OnboardingState(
    val listStep: List<Step> = emptyList(),
    val index: Int = 0,
)
