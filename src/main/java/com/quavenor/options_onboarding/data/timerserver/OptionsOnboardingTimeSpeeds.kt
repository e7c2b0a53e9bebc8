package com.quavenor.options_onboarding.data.timerserver

import com.quavenor.options_onboarding.data.OptionsOnboardingTimeSpeed

/**
 * The pause between two time snapshots at this speed: one second of tutorial time divided by the
 * speed's acceleration; a stopped clock sends none (0).
 */
val OptionsOnboardingTimeSpeed.speedInMillis: Long
    get() = if (this == OptionsOnboardingTimeSpeed.STOPPED) 0L else 1000L / acceleration
