package optionswelcome

import analytics.DurationTracker
import androidx.lifecycle.ViewModel

/** The options onboarding's welcome: [event] measures how long it is shown and is finished when it closes. */
class OptionsOnboardingWelcomeViewModel(val event: DurationTracker) : ViewModel()
