/*
 * Sends onboarding analytics events through the injected IQAnalytics: view events are built and
 * sent at once, tutorial and tour steps are recorded with trackOccurrence, and the welcome choice
 * goes out as a JSON event.
 */
package com.quavenor.general_onboarding.data

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams

internal class GeneralOnboardingAnalyticsImpl(
    private val analytics: IQAnalytics,
) : GeneralOnboardingAnalytics {

    override fun showIslamicHint() {
        analytics.buildEvent("islamic-acc_hint_view").send()
    }

    override fun trackLeftPanelTutorial() {
        analytics.trackOccurrence("onboarding_left-panel_tutorial")
    }

    override fun trackWelcomeLevelChosen(clicked: GeneralOnboardingWelcomeChosenLevel) {
        // The chosen level is reported by its serverValue, not its enum name, in a single "level"
        // property.
        val params = AnalyticsParams.jsonObject()
        params.addProperty("level", clicked.serverValue)
        analytics.trackJsonEvent(
            json = params,
            name = "onboarding-welcome_click"
        )
    }

    override fun trackInterfaceTour() {
        analytics.trackOccurrence("onboarding-tour-left_panel")
    }

    override fun trackWelcomeShown() {
        analytics.buildEvent("onboarding-welcome_show").send()
    }

    companion object
}
