package rollover

/** The rollover onboarding over the trade room, shown once. */
interface RolloverOnboardingUseCase {
    suspend fun showIfNeeded()
}
