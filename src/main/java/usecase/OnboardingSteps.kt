package usecase

import javax.inject.Provider

/** The interface onboarding's steps, one set for the app. */
class OnboardingSteps {
    /** Makes the app's [OnboardingSteps]; the app graph caches what it gives. */
    enum class Holder : Provider<OnboardingSteps> {
        INSTANCE;

        override fun get(): OnboardingSteps = OnboardingSteps()
    }
}
