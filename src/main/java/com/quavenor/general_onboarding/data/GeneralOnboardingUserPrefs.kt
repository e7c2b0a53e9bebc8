/*
 * Stores one-time onboarding flags as booleans in the PreferencesStore's store, each under its own
 * string key from the companion. Every getter reads with a default of false, so on a fresh store
 * every step counts as not yet shown. Every setter writes only true, and nothing here clears a
 * flag, so once a step is marked shown it stays shown.
 */
package com.quavenor.general_onboarding.data

import prefs.PreferencesStore

interface GeneralOnboardingUserPrefs : PreferencesStore {

    val isOptionsOnboardingTradeShown: Boolean
        get() = store.getBoolean(IS_OPTIONS_ONBOARDING_TRADE_SHOWN, false)

    fun setOptionsOnboardingTradeShown() {
        store.put(IS_OPTIONS_ONBOARDING_TRADE_SHOWN, true)
    }

    fun setInterfaceTourShown() {
        store.put(IS_INTERFACE_TOUR_SHOWN, true)
    }

    val isGeneralOnboardingWelcomeShown: Boolean
        get() = store.getBoolean(IS_GENERAL_ONBOARDING_WELCOME_SHOWN, false)

    val isInterfaceTourShown: Boolean
        get() = store.getBoolean(IS_INTERFACE_TOUR_SHOWN, false)

    fun setGeneralOnboardingWelcomeShown() {
        store.put(IS_GENERAL_ONBOARDING_WELCOME_SHOWN, true)
    }

    companion object {
        const val IS_OPTIONS_ONBOARDING_TRADE_SHOWN = "IS_OPTIONS_ONBOARDING_TRADE_SHOWN"
        const val IS_GENERAL_ONBOARDING_WELCOME_SHOWN = "IS_GENERAL_ONBOARDING_WELCOME_SHOWN"
        const val IS_ISLAMIC_ACCOUNT_ONBOARDING_SHOWN = "IS_ISLAMIC_ACCOUNT_ONBOARDING_SHOWN" // unused
        const val IS_INTERFACE_TOUR_SHOWN = "IS_INTERFACE_TOUR_SHOWN"
    }
}
