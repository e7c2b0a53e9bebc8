/*
 * Keeps a boolean flag recording whether the rollover onboarding was shown, in the preferences the
 * provider returns, reading false until it is marked shown.
 */
package com.quavenor.rollover.onboarding

import prefs.IslamicPreferencesProvider

class RolloverOnboardingPrefsImpl(private val provider: IslamicPreferencesProvider) : RolloverOnboardingPrefs {

    /** The signed-in user's prefs, taken at each call (as [com.quavenor.rollover.usecases.RolloverPreferencesImpl] does). */
    private val prefs get() = provider.get().prefs

    override val value: Boolean get() = prefs.getBoolean(IS_ROLLOVER_ONBOARDING_SHOWED, false)

    override fun markRolloverOnboardingShown() {
        prefs.put(IS_ROLLOVER_ONBOARDING_SHOWED, true)
    }

    private companion object {
        /**
         * Changing this key string makes flags already stored unreadable, so the onboarding would
         * count as not shown again.
         */
        private const val IS_ROLLOVER_ONBOARDING_SHOWED = "rollover_onboarding_showed"
    }
}
