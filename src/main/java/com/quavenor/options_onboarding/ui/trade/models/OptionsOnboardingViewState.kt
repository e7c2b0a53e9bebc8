package com.quavenor.options_onboarding.ui.trade.models

/** How a trade panel block is marked for the current step. */
enum class OptionsOnboardingHighlighterState {
    NONE,
    STATIC_STROKE,
    ANIMATED_STROKE_WITH_PULSING,
}

/** The marks of the trade panel's blocks for the current step. */
data class OptionsOnboardingViewState(
    val expirationState: OptionsOnboardingHighlighterState = OptionsOnboardingHighlighterState.NONE,
    val profitViewState: OptionsOnboardingHighlighterState = OptionsOnboardingHighlighterState.NONE,
    val resultViewState: OptionsOnboardingHighlighterState = OptionsOnboardingHighlighterState.NONE,
    val investmentViewState: OptionsOnboardingHighlighterState = OptionsOnboardingHighlighterState.NONE,
)
