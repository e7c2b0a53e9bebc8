/*
 * Tracks the options tutorial's steps and choices as timed analytics events. Each start call
 * builds an event whose timing begins at once and returns it to the caller as a DurationTracker.
 * The caller later passes it to stopTracking, which sends it with its duration. Step events and
 * the close event carry the same step number and lowercased source parameters. The close event is
 * sent at once, with no timing.
 */
package analytics

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep

/** The options tutorial's events: how long each step and choice lasts, and where it was closed. */
interface OptionsOnboardingAnalytics {
    fun startStepTracking(step: OptionsOnboardingStep, source: InterfaceOnboardingSource): DurationTracker
    fun startExpirationChoiceTracking(): DurationTracker
    fun startInvestmentChoiceTracking(): DurationTracker
    fun stopTracking(tracker: DurationTracker)
    fun trackClose(step: OptionsOnboardingStep, source: InterfaceOnboardingSource)

    class Impl(private val analytics: IQAnalytics) : OptionsOnboardingAnalytics {

        // A new object is built on each call, so step and close events never share one parameter
        // set.
        private fun params(step: OptionsOnboardingStep, source: InterfaceOnboardingSource) = JsonObject().apply {
            addProperty("step", step.stepNumber)
            addProperty("source", source.name.lowercase())
        }

        // Timing runs from this call until the returned tracker is finished.
        override fun startStepTracking(step: OptionsOnboardingStep, source: InterfaceOnboardingSource): DurationTracker =
            analytics.buildEventWithJson(params(step, source), "options-onboarding_step-show")

        override fun startExpirationChoiceTracking(): DurationTracker =
            analytics.buildEvent("options-onboarding_expiration-choice")

        override fun startInvestmentChoiceTracking(): DurationTracker =
            analytics.buildEvent("options-onboarding_investment-choice")

        // Finishing the tracker is what sends the event with its duration.
        override fun stopTracking(tracker: DurationTracker) = tracker.finish()

        override fun trackClose(step: OptionsOnboardingStep, source: InterfaceOnboardingSource) {
            analytics.trackJsonEvent(params(step, source), "options-onboarding_close")
        }
    }
}
