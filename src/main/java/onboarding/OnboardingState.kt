package onboarding

/** The CFD onboarding's state, as its component hands it to the screen: the trading view model. */
interface OnboardingState
