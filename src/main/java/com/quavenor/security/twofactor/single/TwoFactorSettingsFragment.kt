package com.quavenor.security.twofactor.single

/** The single-toggle two-factor screen: [com.quavenor.security.twofactor.TwoFactorSettingsFragment]. */
typealias TwoFactorSettingsFragment = com.quavenor.security.twofactor.TwoFactorSettingsFragment
