package com.quavenor.interface_onboarding.ui.onboarding

import av.OnboardingRepository
import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.data.repository.step.OnboardingState
import com.quavenor.settings.di.SettingsStore
import components.OnboardingFeatures
import ev.UiEventUseCase
import javax.inject.Provider
import source.OnboardingSource
import unnamed.OnboardingService
import zu.OnboardingAnalytics

/** What the interface onboarding's view model works with: the tour's steps, its analytics, events and router. */
class OnboardingInteractor(
    private val settings: Provider<SettingsStore>,
    private val router: Provider<InterfaceOnboardingRouter>,
    private val source: OnboardingSource,
    private val features: Provider<OnboardingFeatures>,
    private val screenFactory: Provider<UiEventUseCase>,
) : OnboardingService {
    override fun tutorialsRepository(): GeneralOnboardingTutorialsRepository = features.get().tutorialsRepository()

    /** Each shown step is timed until the next one shows, with its number in the tour. */
    override fun analytics(): OnboardingAnalytics = OnboardingAnalytics { state: OnboardingState ->
        val params = JsonObject().apply { addProperty("step", state.index + 1) }
        CoreServices.analytics().startDurationEvent("onboarding-tour_step", params)
    }

    override fun repository(): OnboardingRepository = source

    override fun uiEvents(): UiEventUseCase = screenFactory.get()

    override fun router(): InterfaceOnboardingRouter = router.get()
}
