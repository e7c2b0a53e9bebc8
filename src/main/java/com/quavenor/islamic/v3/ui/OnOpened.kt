/*
 * After 500 ms, if onboarding was seen and the menu is still opened, opens onboarding and marks it
 * finished.
 */
package com.quavenor.islamic.v3.ui

import kotlinx.coroutines.delay

internal suspend fun IslamicAccountViewModel.onOpened() {
    delay(500)

    if (!islamicOnboardingUseCase.isOnboardingSeen()) {
        return
    }

    if (isOpened) {
        navigation.openOnboarding()
        islamicOnboardingUseCase.finishOnboarding()
    }
}
