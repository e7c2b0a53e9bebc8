/*
 * Gives feature graphs a shared dependency set, whose onboarding repository reads the core
 * services' features.
 */
package deps

import app.AppComponent
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepositoryImpl
import com.quavenor.core.CoreServices

/** The dependencies the feature graphs share with the general onboarding. */
object DepsProvider {
    /**
     * Returns the same object for every app component.
     */
    operator fun get(app: AppComponent): SharedDependencies = SharedDependencies

    object SharedDependencies {
        /**
         * A new repository is built on each call.
         */
        fun generalOnboardingTutorialsRepository(): GeneralOnboardingTutorialsRepository =
            GeneralOnboardingTutorialsRepositoryImpl(CoreServices.features())
    }
}
