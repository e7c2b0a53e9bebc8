package com.quavenor.interface_onboarding.data.repository.step

import com.quavenor.core.LazyString
import com.quavenor.core.ui.widget.dialogcontent.AnchorSettings
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout

/**
 * One hint of the interface tour: its texts, where it points ([contentState]), what runs when the
 * hint's layout is set up ([onInitialized]) and the actions on entering and leaving the step.
 */
data class FlatOnboardingStep(
    val title: LazyString,
    val message: LazyString,
    val nextButton: LazyString,
    val stepNumber: LazyString,
    val contentState: AnchorSettings,
    val isLastStep: Boolean = false,
    val onInitialized: ((DialogContentLayout) -> Unit)? = null,
    val enterAction: OnboardingAction? = null,
    val exitAction: OnboardingAction? = null,
    val isPadded: Boolean = false,
)

/** What the trade room does around a step of the interface tour. */
enum class OnboardingAction {
    /** The asset panel is opened for its step. */
    AssetPanelEnter,

    /** The asset selector is opened for its step. */
    AssetSelectorEnter,

    /** The asset selector is closed after its step. */
    AssetSelectorExit,
}
