package components

import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepositoryImpl
import usecase.OnboardingSteps

/** What the interface onboarding's app graph gives its screens: the app's one set of tour steps. */
interface OnboardingDependencies {
    fun onboardingSteps(): OnboardingSteps
}

/** The interface onboarding's features, as the app graph offers them to the screen graph. */
interface OnboardingFeatures {
    /** The general onboarding's tutorials list, which the tour prepares when it starts. */
    fun tutorialsRepository(): GeneralOnboardingTutorialsRepository =
        GeneralOnboardingTutorialsRepositoryImpl(CoreServices.features())
}
