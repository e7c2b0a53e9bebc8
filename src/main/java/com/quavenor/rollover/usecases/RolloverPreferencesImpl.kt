/*
 * Persists the rollover one-click setting as a boolean in the provider's store, fetched afresh on
 * every call. Reads return false while the setting is unset.
 */
package com.quavenor.rollover.usecases

import prefs.IslamicPreferencesProvider
import rollover.RolloverPreferences

class RolloverPreferencesImpl(private val prefsProvider: IslamicPreferencesProvider) : RolloverPreferences {

    override fun setOneClickEnabled(enabled: Boolean) {
        prefsProvider.get().store.putBoolean(SP_ROLLOVER_ONE_CLICK_KEY, enabled)
    }

    override fun isOneClickEnabled(): Boolean {
        return prefsProvider.get().store.getBoolean(SP_ROLLOVER_ONE_CLICK_KEY, false)
    }

    private companion object {
        private const val SP_ROLLOVER_ONE_CLICK_KEY = "rollover-one-click"
    }
}
