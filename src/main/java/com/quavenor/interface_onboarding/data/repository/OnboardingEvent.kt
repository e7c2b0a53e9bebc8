package com.quavenor.interface_onboarding.data.repository

/** What happens to the interface onboarding. */
sealed interface OnboardingEvent {
    /** A user action on the shown step. */
    enum class Action : OnboardingEvent {
        /** Go on to the next step. */
        Next,
    }
}
