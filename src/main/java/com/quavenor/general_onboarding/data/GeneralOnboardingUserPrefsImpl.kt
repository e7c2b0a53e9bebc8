package com.quavenor.general_onboarding.data

import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.data.prefs.Prefs

/** The onboarding flags in the signed-in user's own prefs file. */
object GeneralOnboardingUserPrefsImpl : GeneralOnboardingUserPrefs {
    override fun preferences(): Prefs = CrossLogoutUserPrefs.forCurrentUser.prefs
}
