package com.quavenor.rollover.onboarding

/** The rollover onboarding's way out: [onClose] ends the onboarding when its dialog is closed. */
fun interface OnboardingLifecycle {
    fun onClose()
}
