package lifecycle

/** Told when a screen that takes part in the interface onboarding becomes visible and hidden. */
interface InterfaceOnboardingUseCase {
    fun onStart()
    fun onStop()
}
