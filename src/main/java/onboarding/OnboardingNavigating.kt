package onboarding

import com.quavenor.core.ui.navigation.ScreenNavigator

/** The onboarding's navigation holder: the navigator its commands open screens with. */
class OnboardingNavigating(val router: ScreenNavigator)
