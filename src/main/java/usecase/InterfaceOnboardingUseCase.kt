package usecase

/** Told when a screen that takes part in the interface onboarding is created and destroyed. */
interface InterfaceOnboardingUseCase {
    fun onScreenCreated()
    fun onScreenDestroyed()
}
