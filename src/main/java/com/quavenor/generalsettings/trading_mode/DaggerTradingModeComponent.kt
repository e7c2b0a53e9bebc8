package com.quavenor.generalsettings.trading_mode

import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.features.marginal.MarginTradingUi
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies
import viewmodels.Provider as ViewModelFactory

/**
 * The trading mode screen's graph, wired by hand ([TradingModeComponent.create] sets its
 * [viewModelFactory]); its bindings come from the app's core.
 */
class DaggerTradingModeComponent : TradingModeComponent {

    lateinit var viewModelFactory: Provider<TradingModeViewModel>

    override fun viewModel(): ViewModelFactory<TradingModeViewModel> = ViewModelFactory(viewModelFactory)

    class GetApiConfigProvider(private val core: CoreDependencies) : Provider<ApiConfig> {
        override fun get(): ApiConfig = CoreServices.config()
    }

    class GetAnalyticsProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = CoreServices.analytics()
    }

    /** The user's margin trading interface: the core's one, which the panels and settings read. */
    class GetMarginTradingUiProvider(private val core: CoreDependencies) : Provider<MarginTradingUi> {
        override fun get(): MarginTradingUi = core.marginTradingUi()
    }

    class GetNavigationDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    class GetFeaturesProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get(): FeaturesProvider = CoreServices.features()
    }
}
