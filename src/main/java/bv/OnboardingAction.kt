package bv

/** What the user does on an interface onboarding hint. */
enum class OnboardingAction {
    /** Leaves the tour: the hints are hidden. */
    Skip,

    /** Ends the tour after its last step: the hints are hidden and the tour closes. */
    Finish,

    /** Closes the tour's screen. */
    Dismiss,
}
