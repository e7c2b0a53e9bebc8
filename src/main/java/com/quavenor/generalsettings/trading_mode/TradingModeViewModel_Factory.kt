/*
 * Builds a new TradingModeViewModel on each get call, taking one value from each of its five
 * providers at that moment and passing them on in constructor order.
 */
package com.quavenor.generalsettings.trading_mode

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.features.marginal.MarginTradingUi
import features.FeaturesProvider
import javax.inject.Provider

/** Builds the trading mode screen's view model. */
class TradingModeViewModel_Factory(
    private val apiConfig: Provider<ApiConfig>,
    private val analytics: Provider<IQAnalytics>,
    private val marginTradingUi: Provider<MarginTradingUi>,
    private val navigation: Provider<TabsIndicatorLambda>,
    private val features: Provider<FeaturesProvider>
) : Provider<TradingModeViewModel> {
    override fun get(): TradingModeViewModel =
        TradingModeViewModel(apiConfig.get(), analytics.get(), marginTradingUi.get(), navigation.get(), features.get())
}
