/*
 * Builds the asset selector's dependency component by hand from the application component. get
 * resolves each feature's dependency set and wraps the sets in the provider classes of
 * AssetHorSelectorComponentImpl. It assigns some of these providers to the component's fields,
 * keeps the others local, and then feeds all thirteen into an AssetHorSelectorFactory. The two
 * view model providers are created last and read the islamic settings and filter providers back
 * from the component, so the order of assignments inside get matters. Callers then reach the view
 * models and dependencies through the three abstract accessors.
 */
package com.quavenor.assets.horizontal.di

import accountdeps.accountDependencies
import analyticsdeps.analyticsDependencies
import android.content.Context
import appcore.appComponent
import assethorselector.AssetHorSelectorComponentImpl
import assethorselector.AssetHorSelectorDependencies
import assethorselector.AssetHorSelectorFactoryProvider
import assetsdeps.assetsDependencies
import com.quavenor.assets.horizontal.AssetHorSelectorFactory
import com.quavenor.assets.horizontal.IslamicDisableViewModelImpl
import com.quavenor.assets.horizontal.IslamicDisableViewModelProvider
import com.quavenor.assets.horizontal.model.FilterSelectorViewModel
import com.quavenor.assets.horizontal.model.FilterSelectorViewModelProvider
import coredeps.coreDependencies
import di.ComponentDefaults
import injection.CachedProviders
import injection.InstanceFactories
import portfoliodeps.portfolioDependencies
import promocentre.PromoCentreDependencies
import providers.Provider
import quotesdeps.quotesDependencies
import tradingdeps.tradingDependencies

abstract class AssetHorSelectorComponent {

    abstract fun getFilterSelectorViewModel(): Provider<FilterSelectorViewModel>

    abstract fun getIslamicDisableViewModel(): Provider<IslamicDisableViewModelImpl>

    abstract fun getDependencies(): AssetHorSelectorDependencies

    companion object {
        /**
         * Nothing is cached here: each call resolves the dependencies again from the application
         * component found through ctx and returns a new AssetHorSelectorComponentImpl.
         */
        fun get(ctx: Context): AssetHorSelectorComponent {
            val appComponent = appComponent(ctx)
            val tradingDependencies = tradingDependencies(appComponent)
            val coreDependencies = coreDependencies(appComponent)
            val assetsDependencies = assetsDependencies(appComponent)
            val portfolioDependencies = portfolioDependencies(appComponent)
            val promoCentre = PromoCentreDependencies.get(appComponent)
            val quotesDependencies = quotesDependencies(appComponent)
            val analyticsDependencies = analyticsDependencies(appComponent)
            val accountDependencies = accountDependencies(appComponent)

            // Wires the component by hand instead of going through its builder.
            val component = AssetHorSelectorComponentImpl()
            // These five providers are stored on the component before the factory is built,
            // because the factory call reads them back from the component's fields.
            component.balanceProvider = AssetHorSelectorComponentImpl.BalanceProvider(coreDependencies)
            component.assetsProvider = AssetHorSelectorComponentImpl.AssetsProvider(assetsDependencies)
            component.featuresProvider = AssetHorSelectorComponentImpl.FeaturesProvider(coreDependencies)
            component.tradingProvider = AssetHorSelectorComponentImpl.TradingProvider(tradingDependencies)
            component.analyticsProvider = AssetHorSelectorComponentImpl.AnalyticsProvider(analyticsDependencies)
            val defaultsFactory = InstanceFactories.create(ComponentDefaults.Default)
            component.defaultsFactory = defaultsFactory
            // The promo centre, quotes, portfolio, account and settings providers live only in
            // locals and reach the component only through the factory. The account and settings
            // providers are built from the core dependencies, not from accountDependencies.
            val promoCentreProvider = AssetHorSelectorComponentImpl.PromoCentreProvider(promoCentre)
            val quotesProvider = AssetHorSelectorComponentImpl.QuotesProvider(quotesDependencies)
            val portfolioProvider = AssetHorSelectorComponentImpl.PortfolioProvider(portfolioDependencies)
            val accountProvider = AssetHorSelectorComponentImpl.AccountProvider(coreDependencies)
            val settingsProvider = AssetHorSelectorComponentImpl.SettingsProvider(coreDependencies)
            // This is the only provider fed from accountDependencies. It must be on the component
            // before the islamic view model provider further down reads it.
            val islamicSettingsProvider = AssetHorSelectorComponentImpl.IslamicSettingsProvider(accountDependencies)
            component.islamicSettingsProvider = islamicSettingsProvider
            val filterProvider = AssetHorSelectorComponentImpl.FilterProvider(assetsDependencies)
            component.filterProvider = filterProvider
            val selectorFactory = AssetHorSelectorFactory(
                component.balanceProvider,
                component.assetsProvider,
                component.featuresProvider,
                component.tradingProvider,
                component.analyticsProvider,
                defaultsFactory,
                promoCentreProvider,
                quotesProvider,
                portfolioProvider,
                accountProvider,
                settingsProvider,
                islamicSettingsProvider,
                filterProvider
            )
            // The factory is wrapped by CachedProviders.create and then becomes the component's
            // selector factory provider.
            component.selectorFactoryProvider = CachedProviders.create(AssetHorSelectorFactoryProvider(selectorFactory))
            // This reads component.islamicSettingsProvider, so moving it above that assignment
            // would hand the view model provider an unset field. The same holds for the filter
            // view model provider on the next statement and component.filterProvider.
            component.islamicDisableViewModelProvider =
                IslamicDisableViewModelProvider(component.islamicSettingsProvider, 0)
            component.filterSelectorViewModelProvider =
                FilterSelectorViewModelProvider(component.filterProvider, 0)
            return component
        }
    }
}
