/*
 * Builds the expiration chooser's dependency graph for one asset id and instrument type by hand.
 * The fragment overload finds the AppComponent through the fragment's host and passes it to the
 * second create. That create splits the AppComponent into four dependency groups, builds the
 * chooser's providers from them, and stores them on an ExpirationChooserComponentImpl. Later steps
 * read some of those stored fields back, so the order of assignments matters. Providers wrapped in
 * DoubleCheck.provider hand out one cached instance per component.
 */
package com.quavenor.instrument.expirations.di

import androidx.fragment.app.Fragment
import app.AppComponent
import app.ApplicationProvider
import prefs.PrefsStoreFactory
import chooserdi.ExpirationArgs
import chooserdi.ExpirationChooserComponentImpl
import chooserdi.FxViewModelProviderFactory
import chooserfactories.ChooserViewModelFactory
import choosermodel.ExpirationModelFactory
import choosermodel.NavigationStateFactory
import choosernavigation.NavigationFactory
import choosernavigation.NavigatorFactory
import chooserusecases.FromPipsCalculatorUseCase
import chooserusecases.ItemsMapperFactory
import chooserusecases.OnItemSelectedFactory
import chooserusecases.SelectAssetStrategyFactory
import com.quavenor.assets.horizontal.model.ProviderMapper
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.expirations.fx.FxExpirationViewModelFactory
import com.quavenor.settings.di.AnalyticsProviderFactory
import le.AppContextFactory
import coredeps.DelegateIdValue
import dagger.internal.DoubleCheck
import navdeps.NavigationDependenciesFactory
import ne.BackPressedHelper

/**
 * Declares no members of its own; both create functions return an ExpirationChooserComponentImpl
 * typed as this interface.
 */
interface ExpirationChooserComponent {
    companion object {
        /**
         * Convenience entry point that resolves the app-level component from the fragment and
         * delegates, so both paths wire the graph the same way.
         */
        fun create(
            fragment: Fragment,
            assetId: Int,
            type: InstrumentType
        ): ExpirationChooserComponent =
            create(ApplicationProvider.from(BackPressedHelper.host(fragment)), assetId, type)

        /** Wires the chooser's providers by hand from the app-level dependencies. */
        fun create(
            appDependencies: AppComponent,
            assetId: Int,
            type: InstrumentType
        ): ExpirationChooserComponent {
            // navigationDependencies feeds the navigator, router, screen and change-expiration
            // providers. coreDependencies feeds the core-events and core-repository providers, and
            // delegateDependencies feeds the trading assets and trading settings providers.
            val navigationDependencies = NavigationDependenciesFactory.create(appDependencies)
            val assetDependencies = PrefsStoreFactory.create(appDependencies)
            val coreDependencies = AppContextFactory.create(appDependencies)
            val delegateDependencies = DelegateIdValue.create(appDependencies)
            // AssetIdProvider and InstrumentTypeProvider both read from this one args object.
            val args = ExpirationArgs(assetId, type)
            // The same FromPipsCalculatorUseCase instance goes to both SelectAssetStrategyFactory
            // and OnItemSelectedFactory.
            val pipsCalculator = FromPipsCalculatorUseCase()
            val component = ExpirationChooserComponentImpl()
            val assetIdProvider = ExpirationChooserComponentImpl.AssetIdProvider(args)
            val instrumentTypeProvider = ExpirationChooserComponentImpl.InstrumentTypeProvider(args)
            val coreEventsProvider = ExpirationChooserComponentImpl.CoreEventsProvider(coreDependencies)
            // Must be stored before NavigatorFactory is built, because that factory reads
            // component.coreEventsProvider back rather than the local value.
            component.coreEventsProvider = coreEventsProvider
            // DoubleCheck caches the first instance built. One analytics object therefore serves
            // this component, and it is shared by NavigationFactory and
            // FxExpirationViewModelFactory.
            val analyticsProvider = DoubleCheck.provider(
                AnalyticsProviderFactory(assetIdProvider, instrumentTypeProvider, coreEventsProvider)
            )
            component.analyticsProvider = analyticsProvider
            val assetsProvider = ExpirationChooserComponentImpl.AssetsProvider(assetDependencies)
            val navigatorProvider = ExpirationChooserComponentImpl.NavigatorProvider(navigationDependencies)
            val routerProvider = ExpirationChooserComponentImpl.RouterProvider(navigationDependencies)
            val screenProvider = ExpirationChooserComponentImpl.ScreenProvider(navigationDependencies)
            val navigatorFactory = NavigatorFactory(
                assetsProvider,
                navigatorProvider,
                routerProvider,
                screenProvider,
                component.coreEventsProvider
            )
            // Must be set before the fx view model provider is created, which reads
            // component.navigationFactory.
            component.navigationFactory = NavigationFactory(navigatorFactory, analyticsProvider)
            val itemsMapper = ItemsMapperFactory()
            // Also read back later by FxExpirationViewModelFactory, so it has to be assigned here
            // first.
            component.modelFactory = ExpirationModelFactory(screenProvider, navigatorProvider, assetsProvider, itemsMapper)
            // The cached navigation state is the only input of navigationProvider. That provider
            // is passed to both OnItemSelectedFactory and FxExpirationViewModelFactory, so they
            // share the same state.
            val navigationStateProvider = DoubleCheck.provider(NavigationStateFactory.InstanceHolder.INSTANCE)
            component.navigationStateProvider = navigationStateProvider
            val navigationProvider = DoubleCheck.provider(ProviderMapper(navigationStateProvider, 1))
            component.navigationProvider = navigationProvider
            val coreRepositoryProvider = ExpirationChooserComponentImpl.CoreRepositoryProvider(coreDependencies)
            component.coreRepositoryProvider = coreRepositoryProvider
            val tradingAssetsProvider = ExpirationChooserComponentImpl.TradingAssetsProvider(delegateDependencies)
            val tradingSettingsProvider = ExpirationChooserComponentImpl.TradingSettingsProvider(delegateDependencies)
            val selectAssetStrategyFactory = SelectAssetStrategyFactory(
                pipsCalculator,
                coreRepositoryProvider,
                tradingAssetsProvider,
                tradingSettingsProvider
            )
            val changeExpirationProvider =
                ExpirationChooserComponentImpl.ChangeExpirationProvider(navigationDependencies)
            val onItemSelectedFactory = OnItemSelectedFactory(pipsCalculator, coreRepositoryProvider, navigationProvider)
            // Takes modelFactory and analyticsProvider from the component's fields. Those fields
            // must already be assigned at this point.
            val fxViewModelFactory = FxExpirationViewModelFactory(
                component.modelFactory,
                component.analyticsProvider,
                navigationProvider,
                selectAssetStrategyFactory,
                changeExpirationProvider,
                onItemSelectedFactory
            )
            component.fxViewModelProvider =
                DoubleCheck.provider(FxViewModelProviderFactory(component.navigationFactory, fxViewModelFactory))
            // Depends only on the core repository provider and does not use the fx graph built
            // above.
            component.chooserViewModelProvider =
                DoubleCheck.provider(ChooserViewModelFactory(component.coreRepositoryProvider))
            return component
        }
    }
}
