/*
 * Lets the onboarding's screens depend on this contract instead of on the app's own component.
 */
package onboardingdi

import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter

/** What the onboarding's screens take from the app. */
interface GeneralOnboardingDependencies {
    fun analytics(): GeneralOnboardingAnalytics
    fun userPrefs(): GeneralOnboardingUserPrefs
    fun router(): GeneralOnboardingRouter
}
