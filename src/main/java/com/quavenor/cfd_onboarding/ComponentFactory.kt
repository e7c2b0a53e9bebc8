/*
 * Builds the onboarding component that a ViewModelProvider asks for. Each create call resolves the
 * app context and prefs store from the app component and wraps them in providers. It then builds
 * the trading use cases and view model from those providers, and stores a factory holding that
 * view model on a new component, which it returns.
 */
package com.quavenor.cfd_onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import le.AppContextFactory
import dagger.internal.InstanceFactory
import onboarding.OnboardingComponentImpl
import onboarding.TradingFactory
import onboarding.TradingUseCases
import onboarding.TradingViewModel
import prefs.PrefsStoreFactory

internal class ComponentFactory(private val appComponent: AppComponent) : ViewModelProvider.Factory {

    /**
     * The requested class is never checked, so a freshly built component comes back under the cast
     * whatever class is asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appContext = AppContextFactory.create(appComponent)
        val prefs = PrefsStoreFactory.create(appComponent)
        val component = OnboardingComponentImpl()
        // Providers are wired by hand from the core and prefs components
        val analyticsProvider = OnboardingComponentImpl.AnalyticsProvider(appContext)
        val prefsProvider = OnboardingComponentImpl.PrefsProvider(prefs)
        val balanceProvider = OnboardingComponentImpl.BalanceProvider(appContext)
        val featuresProvider = OnboardingComponentImpl.FeaturesProvider(appContext)
        val resourcesProvider = OnboardingComponentImpl.ResourcesProvider(appContext)
        val apiProvider = OnboardingComponentImpl.ApiProvider(appContext)
        val useCases = TradingUseCases(apiProvider)
        val viewModel = TradingViewModel(
            analyticsProvider,
            prefsProvider,
            balanceProvider,
            featuresProvider,
            resourcesProvider,
            useCases
        )
        // InstanceFactory hands back this same TradingFactory on every lookup through
        // viewModelFactory.
        component.viewModelFactory = InstanceFactory.create(TradingFactory(viewModel))
        return component as T
    }
}
