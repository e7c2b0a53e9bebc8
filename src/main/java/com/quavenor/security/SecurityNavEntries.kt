package com.quavenor.security

import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.security.twofactor.TwoFactorSettingsFragment

/** The single-toggle two-factor screen's entry. */
val TwoFactorSettingsFragment.Companion.navEntry: NavigatorEntry
    get() = NavigatorEntry.from(TwoFactorSettingsFragment::class.java)
