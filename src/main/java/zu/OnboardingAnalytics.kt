package zu

import analytics.DurationTracker
import com.quavenor.interface_onboarding.data.repository.step.OnboardingState

/** The interface onboarding's analytics. */
fun interface OnboardingAnalytics {
    /** Starts measuring how long the step shown in [state] stays on screen; finished when the next one shows. */
    fun trackStep(state: OnboardingState): DurationTracker
}
