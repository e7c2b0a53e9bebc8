/*
 * Builds the onboarding component by hand, wiring providers in dependency order. Application-level
 * dependency holders are looked up from the context first. They are wrapped in provider objects,
 * combined into the chart, analytics and repository factories, and passed to the trade view model
 * provider. The component's own provider fields are assigned before the view model provider reads
 * them, so this order must be kept. One memoized chart-data provider is shared by the chart data
 * factory, the chart repository factory and the component.
 */
package com.quavenor.options_onboarding.di

import android.content.Context
import app.ApplicationProvider
import le.AppContextFactory
import chartdata.ChartDataFactory
import factories.IndexedDependencyFactory
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeViewModelProvider
import dagger.internal.DoubleCheck
import deps.DepsProvider
import dagger.internal.InstanceFactory
import injection.OptionsOnboardingComponentImpl
import injection.ViewModelFactory
import navigation.NavigatorProvider
import navigator.NavigationChannelProvider
import platform.ContextProvider
import prefs.PrefsStoreFactory
import repository.ChartRepositoryFactory

abstract class OptionsOnboardingComponent {

    companion object {

        /**
         * Returns a newly wired component on each call; nothing here caches it between calls.
         */
        fun get(ctx: Context): OptionsOnboardingComponent {
            val application = ApplicationProvider[ctx]
            val assetDeps = PrefsStoreFactory[application]
            val coreDeps = AppContextFactory[application]
            val platformDeps = ContextProvider[application]
            val sharedDeps = DepsProvider[application]

            val component = OptionsOnboardingComponentImpl()
            val platformDepsProvider = OptionsOnboardingComponentImpl.PlatformDepsProvider(platformDeps)
            val navigatorProvider = NavigatorProvider(platformDepsProvider)
            // Stored on the component because the view model provider reads it back from there.
            component.navigationProvider = NavigationChannelProvider(navigatorProvider)
            component.tradeRoomRouterProvider = OptionsOnboardingComponentImpl.TradeRoomRouterProvider(coreDeps)
            val prefsDepsProvider = OptionsOnboardingComponentImpl.PrefsDepsProvider(assetDeps)
            component.onboardingRepositoryProvider = IndexedDependencyFactory(prefsDepsProvider, 4)
            component.generalOnboardingTutorialsRepositoryProvider =
                OptionsOnboardingComponentImpl.GeneralOnboardingDepsProvider(sharedDeps)
            val chartDepsProvider = OptionsOnboardingComponentImpl.ChartDepsProvider(coreDeps)
            // DoubleCheck memoizes the provider, so every consumer below gets the same chart data
            // instance after the first request.
            val chartDataProvider = DoubleCheck.provider(IndexedDependencyFactory(chartDepsProvider, 3))
            // The same memoized provider is kept on the component and passed to both chart
            // factories, so they share one chart data object.
            component.chartDataProvider = chartDataProvider
            val chartDataFactory = ChartDataFactory(chartDataProvider)
            val chartSourceProvider = OptionsOnboardingComponentImpl.ChartSourceProvider(coreDeps)
            // Passed both to the chart repository factory and to the view model provider.
            val featuresProvider = OptionsOnboardingComponentImpl.FeaturesProviderProvider(coreDeps)
            val chartRepositoryFactory = ChartRepositoryFactory(
                chartDataFactory,
                chartDataProvider,
                chartSourceProvider,
                featuresProvider
            )
            val analyticsDepsProvider = OptionsOnboardingComponentImpl.AnalyticsDepsProvider(coreDeps)
            val analyticsProvider = IndexedDependencyFactory(analyticsDepsProvider, 1)
            // Reads the component fields assigned above, so it must come after all those
            // assignments.
            val viewModelProvider = OptionsOnboardingTradeViewModelProvider(
                component.navigationProvider,
                component.tradeRoomRouterProvider,
                component.onboardingRepositoryProvider,
                component.generalOnboardingTutorialsRepositoryProvider,
                chartRepositoryFactory,
                featuresProvider,
                analyticsProvider
            )
            // The ViewModelFactory is built once here and wrapped as a fixed instance, so every
            // request to this provider returns that same factory.
            component.viewModelFactoryProvider = InstanceFactory.create(ViewModelFactory(viewModelProvider))
            return component
        }
    }
}
