package sv

/** The Islamic account onboarding's progress: IDLE → STARTED → OPENED → FINISHED, forward only. */
interface IslamicOnboardingUseCase {
    fun isOnboardingStarted(): Boolean

    fun isOnboardingSeen(): Boolean

    fun startOnboarding()

    fun markOnboardingSeen()

    fun finishOnboarding()
}
