package qm

/** The user's own flags for the deposit bonus: what they have already been shown. */
interface UserPrefs {
    /** Whether the deposit bonus onboarding has been shown to the user. */
    fun isDepositBonusOnboardingShown(): Boolean

    /** Whether the finish popup of the bonus [bonusId] has been shown. */
    fun isFinishPopupShown(bonusId: Long): Boolean
}
