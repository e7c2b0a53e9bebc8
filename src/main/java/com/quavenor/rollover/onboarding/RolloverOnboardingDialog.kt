/*
 * Overlay content that renders the rollover onboarding dialog view and routes its close action to
 * the onboarding lifecycle's onClose.
 */
package com.quavenor.rollover.onboarding

import androidx.compose.runtime.Composable
import com.quavenor.overlay.OverlayContent

class RolloverOnboardingDialog(
    private val onboardingLifecycle: OnboardingLifecycle,
) : OverlayContent {

    @Composable
    override fun Content() {
        RolloverOnboardingDialogView(onClose = onboardingLifecycle::onClose)
    }
}
