package components

import com.quavenor.interface_onboarding.ui.onboarding.OnboardingInteractor
import unnamed.OnboardingService

/** What the interface onboarding screen's graph gives its view model: the interactor's service. */
class OnboardingFeatureFactory(private val interactor: OnboardingInteractor) : OnboardingService by interactor
