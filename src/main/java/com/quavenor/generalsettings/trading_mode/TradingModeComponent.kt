/*
 * Builds the trading-mode screen's dependency graph by hand: create looks up the app-level
 * component for the context, makes a DaggerTradingModeComponent and sets its viewModelFactory to a
 * TradingModeViewModel_Factory fed by providers taken from that app component.
 */
package com.quavenor.generalsettings.trading_mode

import android.content.Context
import le.AppContextFactory
import viewmodels.Provider

interface TradingModeComponent {
    fun viewModel(): Provider<TradingModeViewModel>

    companion object {
        fun create(context: Context): TradingModeComponent {
            val appComponent = AppContextFactory.get(context)
            // Each call builds a new component, and nothing else here sets the factory field, so
            // it must be assigned before the component is returned.
            val component = DaggerTradingModeComponent()
            // View model dependencies come from the app-level component
            component.viewModelFactory = TradingModeViewModel_Factory(
                DaggerTradingModeComponent.GetApiConfigProvider(appComponent),
                DaggerTradingModeComponent.GetAnalyticsProvider(appComponent),
                DaggerTradingModeComponent.GetMarginTradingUiProvider(appComponent),
                TabsIndicatorLambda_Factory(
                    DaggerTradingModeComponent.GetNavigationDependencyProvider(appComponent)
                ),
                DaggerTradingModeComponent.GetFeaturesProvider(appComponent)
            )
            return component
        }
    }
}
