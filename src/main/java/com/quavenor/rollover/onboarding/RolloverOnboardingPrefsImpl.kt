package com.quavenor.rollover.onboarding

import preferences.IslamicPreferencesProvider

class RolloverOnboardingPrefsImpl(provider: IslamicPreferencesProvider) : RolloverOnboardingPrefs {

    private val prefs = provider.component().prefsHolder()

    /**
     * Reads false until markRolloverOnboardingShown stores true; nothing here resets it.
     */
    override val value: Boolean get() = prefs.source.store().getBoolean(IS_ROLLOVER_ONBOARDING_SHOWED, false)

    override fun markRolloverOnboardingShown() {
        prefs.source.store().put(IS_ROLLOVER_ONBOARDING_SHOWED, true)
    }

    private companion object {
        /**
         * Renaming this key shows the onboarding again to users who saw it.
         */
        private const val IS_ROLLOVER_ONBOARDING_SHOWED = "rollover_onboarding_showed"
    }
}
