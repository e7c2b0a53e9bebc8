package com.quavenor.general_onboarding.data

/** The onboarding's analytics events. */
interface GeneralOnboardingAnalytics {
    fun showIslamicHint()
    fun trackLeftPanelTutorial()
    fun trackWelcomeLevelChosen(clicked: GeneralOnboardingWelcomeChosenLevel)
    fun trackInterfaceTour()
    fun trackWelcomeShown()
}

/** The level the user picked on the welcome, as the event reports it. */
enum class GeneralOnboardingWelcomeChosenLevel(val serverValue: String) {
    EXPERIENCED("experienced"),
    BEGINNER("beginner"),
}
