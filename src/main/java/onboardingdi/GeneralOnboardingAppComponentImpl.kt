/*
 * Meets the onboarding's app-level contract by building each dependency straight from the core
 * dependencies or from singleton objects.
 */
package onboardingdi

import com.quavenor.general_onboarding.data.GeneralOnboardingAnalytics
import com.quavenor.general_onboarding.data.GeneralOnboardingAnalyticsImpl
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefsImpl
import com.quavenor.general_onboarding.di.GeneralOnboardingAppComponent
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouter
import com.quavenor.general_onboarding.ui.navigation.router.GeneralOnboardingRouterImpl
import com.quavenor.popups_impl.PopupManagerImpl
import le.CoreDependencies

/** The onboarding's app-level graph (written by hand: no `@Component` for it is in the tree). */
class GeneralOnboardingAppComponentImpl(private val core: CoreDependencies) : GeneralOnboardingAppComponent {
    /**
     * Each call wraps the core's analytics in a new GeneralOnboardingAnalyticsImpl.
     */
    override fun analytics(): GeneralOnboardingAnalytics = GeneralOnboardingAnalyticsImpl(core.analytics())
    /**
     * Returns the same singleton object on every call.
     */
    override fun userPrefs(): GeneralOnboardingUserPrefs = GeneralOnboardingUserPrefsImpl
    /**
     * Each call builds a new router over the shared PopupManagerImpl object.
     */
    override fun router(): GeneralOnboardingRouter = GeneralOnboardingRouterImpl(PopupManagerImpl)
}
