/*
 * Carries parameters for an options onboarding trade popup, which always reports VERY_HIGH
 * priority.
 */
package com.quavenor.popups_api

import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionsOnboardingTradePopup(
    val source: InterfaceOnboardingSource,
    val showTutorialsHintOnSkip: Boolean
) : LocalPopup() {

    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH
}
