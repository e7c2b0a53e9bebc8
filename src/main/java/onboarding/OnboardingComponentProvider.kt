/*
 * Gives the onboarding's shared objects by way of the app component; the constructor is private,
 * so from() is the only way to get one.
 */
package onboarding

import app.AppComponent
import app.component
import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepositoryImpl

/** What the onboarding gives the rest of the app, from the app component. */
class OnboardingComponentProvider private constructor(private val app: AppComponent) {

    /**
     * Hands the app component a lambda that builds an implementation over the core's features, for
     * when it needs to create the repository.
     */
    fun generalOnboardingTutorialsRepository(): GeneralOnboardingTutorialsRepository =
        app.component<GeneralOnboardingTutorialsRepository> { GeneralOnboardingTutorialsRepositoryImpl(CoreServices.features()) }

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = OnboardingComponentProvider(app)
    }
}
