/*
 * Builds a trailing-option dependency graph by hand from the app-wide core, instruments, portfolio
 * and analytics components. get creates a new DaggerTrailingOptionComponent on every call and
 * wraps each app component in a small provider. It then fills the component's two fields: an
 * education view model provider and a factory for the newer education screen. Both consumers
 * receive the same navigation factory and the same repository, prefs and analytics providers.
 */
package com.quavenor.dialog.trailingoption.di

import android.content.Context
import appcomponent.appComponents
import educationhint.TrailingEducationViewModelProvider
import educationpanel.NewEducationViewModelCreator
import navigation.NavigationUseCaseFactory
import trailingdi.DaggerTrailingOptionComponent
import trailingdi.NewEducationAssistedFactory
import trailingrouting.TrailingRouterImpl

interface TrailingOptionComponent {

    companion object {
        // Assembles the generated component from the application-wide dependencies.
        fun get(ctx: Context): TrailingOptionComponent {
            val app = appComponents(ctx)
            val core = app.core()
            val instruments = app.instruments()
            val portfolio = app.portfolio()
            val analytics = app.analytics()
            val component = DaggerTrailingOptionComponent()
            // One navigation factory built on the default router is passed to both creators below,
            // so both education flows route through the same instance.
            val navigation = NavigationUseCaseFactory(TrailingRouterImpl.Default)
            val instrumentRepository = DaggerTrailingOptionComponent.InstrumentRepositoryProvider(instruments)
            val instrumentManager = DaggerTrailingOptionComponent.InstrumentManagerProvider(instruments)
            val prefsProvider = DaggerTrailingOptionComponent.PrefsProviderProvider(core)
            val analyticsProvider = DaggerTrailingOptionComponent.AnalyticsProvider(analytics)
            component.educationViewModelProvider = TrailingEducationViewModelProvider(
                navigation, instrumentRepository, instrumentManager, prefsProvider, analyticsProvider
            )
            val portfolioManager = DaggerTrailingOptionComponent.PortfolioManagerProvider(portfolio)
            val tabInfoProvider = DaggerTrailingOptionComponent.TabInfoProviderProvider(core)
            val features = DaggerTrailingOptionComponent.FeaturesProvider(core)
            val creator = NewEducationViewModelCreator(
                navigation, instrumentRepository, instrumentManager, portfolioManager,
                tabInfoProvider, prefsProvider, features, analyticsProvider
            )
            // InstanceFactory hands back this one assisted factory on every request instead of
            // building a new one.
            component.newEducationFactoryProvider = dagger.internal.InstanceFactory.create(NewEducationAssistedFactory(creator))
            return component
        }
    }
}
