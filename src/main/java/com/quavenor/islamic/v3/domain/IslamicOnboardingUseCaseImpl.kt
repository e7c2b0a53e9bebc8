/*
 * Keeps onboarding progress as one integer in preferences, ordered idle, started, opened,
 * finished; a missing key reads as idle. startOnboarding moves idle to started only for an islamic
 * account. markOnboardingSeen raises any lower state to opened. finishOnboarding writes finished
 * whatever the current state. Each query matches one exact state, so both return false once
 * finished.
 */
package com.quavenor.islamic.v3.domain

import ee.IslamicPreferencesProvider
import sv.IslamicOnboardingUseCase

internal class IslamicOnboardingUseCaseImpl(
    private val provider: IslamicPreferencesProvider
) : IslamicOnboardingUseCase {

    override fun isOnboardingStarted(): Boolean {
        val state = provider.get().preferences.getInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_IDLE)
        return state == STATE_ONBOARDING_STARTED
    }

    override fun isOnboardingSeen(): Boolean {
        val state = provider.get().preferences.getInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_IDLE)
        return state == STATE_ONBOARDING_OPENED
    }

    override fun startOnboarding() {
        if (provider.get().isIslamicAccount() &&
            provider.get().preferences.getInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_IDLE) == STATE_ONBOARDING_IDLE
        ) {
            provider.get().preferences.putInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_STARTED)
        }
    }

    override fun markOnboardingSeen() {
        // Finished (3) is not below opened (2), so a finished onboarding is never reset to opened.
        if (provider.get().preferences.getInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_IDLE) < STATE_ONBOARDING_OPENED) {
            provider.get().preferences.putInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_OPENED)
        }
    }

    override fun finishOnboarding() {
        provider.get().preferences.putInt(KEY_ONBOARDING_STATE, STATE_ONBOARDING_FINISHED)
    }

    companion object {
        private const val KEY_ONBOARDING_STATE = "ISLAMIC_ONBOARDING_STATE"

        // onboarding states, stored in increasing order
        private const val STATE_ONBOARDING_IDLE = 0
        private const val STATE_ONBOARDING_STARTED = 1
        private const val STATE_ONBOARDING_OPENED = 2
        private const val STATE_ONBOARDING_FINISHED = 3
    }
}
