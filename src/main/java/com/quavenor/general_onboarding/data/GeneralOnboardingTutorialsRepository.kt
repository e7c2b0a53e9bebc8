package com.quavenor.general_onboarding.data

import com.quavenor.fragment.leftpanel.LeftPanelSection

/** The onboarding tutorials' place in the app. */
interface GeneralOnboardingTutorialsRepository {

    /** The left panel sections the onboarding flow adds (after the standard ones). */
    val relatedFlowSection: List<LeftPanelSection>

    /** Readies the tutorials' state before a tutorial starts; [relatedFlowSection] is read on each request, so nothing is loaded ahead. */
    fun prepare() {}

    /** Records that the options tutorial was shown, in the user's onboarding flags. */
    fun markOptionsOnboardingSeen() = GeneralOnboardingUserPrefsImpl.setOptionsOnboardingTradeShown()
}
