package components

import com.quavenor.interface_onboarding.di.InterfaceOnboardingAppComponent
import javax.inject.Provider
import usecase.OnboardingSteps

/** The interface onboarding's app graph, by hand as Dagger would generate it. */
class OnboardingAppComponentImpl : InterfaceOnboardingAppComponent {
    lateinit var stepsProvider: Provider<OnboardingSteps>

    override fun onboardingSteps(): OnboardingSteps = stepsProvider.get()
}
