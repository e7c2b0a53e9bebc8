package com.quavenor.rollover.onboarding

/** Whether the user has seen the rollover onboarding ([RolloverOnboardingPrefsImpl], the user's prefs). */
interface RolloverOnboardingPrefs {
    /** True once [markRolloverOnboardingShown] ran for this user. */
    val value: Boolean

    fun markRolloverOnboardingShown()
}
