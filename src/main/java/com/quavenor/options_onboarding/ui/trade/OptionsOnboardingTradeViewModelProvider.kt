/*
 * Creates the options tutorial's trade view model. On each call it takes a value from every
 * injected provider and adds the source and hint flag the caller gives.
 */
package com.quavenor.options_onboarding.ui.trade

import analytics.OptionsOnboardingAnalytics
import com.quavenor.core.ITradeRoomRouter
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import features.FeaturesProvider
import javax.inject.Provider
import navigation.NavigationChannel
import navigation.OptionsOnboardingNavigationCommand
import repository.ChartRepository
import repository.OptionsOnboardingRepository
import usecase.OptionsOnboardingStepsUseCase

/** Makes the tutorial's trade view model for a source and hint flag, from the graph's providers. */
class OptionsOnboardingTradeViewModelProvider(
    private val navigation: Provider<NavigationChannel<OptionsOnboardingNavigationCommand>>,
    private val tradeRoomRouter: Provider<ITradeRoomRouter>,
    private val onboardingRepository: Provider<OptionsOnboardingRepository>,
    private val generalOnboardingTutorialsRepository: Provider<GeneralOnboardingTutorialsRepository>,
    private val chartRepository: Provider<ChartRepository>,
    private val featuresProvider: Provider<FeaturesProvider>,
    private val analytics: Provider<OptionsOnboardingAnalytics>,
) {
    /**
     * Every call asks each provider again, so whether view models share these instances depends on
     * how the graph scopes them. OptionsOnboardingStepsUseCase is always a new instance, built
     * here rather than injected. The arguments are positional and must follow the order of
     * OptionsOnboardingTradeViewModel's constructor.
     */
    internal fun create(source: InterfaceOnboardingSource, showHintPopup: Boolean): OptionsOnboardingTradeViewModel =
        OptionsOnboardingTradeViewModel(
            source,
            showHintPopup,
            navigation.get(),
            tradeRoomRouter.get(),
            onboardingRepository.get(),
            generalOnboardingTutorialsRepository.get(),
            chartRepository.get(),
            featuresProvider.get(),
            OptionsOnboardingStepsUseCase(),
            analytics.get(),
        )
}
