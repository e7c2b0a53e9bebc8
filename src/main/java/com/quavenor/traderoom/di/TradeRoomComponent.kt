/*
 * Builds the trade room's dependency graph once per activity and keeps it there. get() asks the
 * activity's ViewModelProvider for a TradeRoomComponent, so the nested factory runs only when that
 * store holds none. Later calls, including those after a configuration change, get the same graph.
 * The factory reads dependency groups from the AppComponent, wraps them in Get*Provider adapters
 * and combines them through factories. It assigns the results onto a hand-built
 * DaggerTradeRoomComponent field by field. Providers wrapped in DoubleCheck give every consumer
 * one shared instance, and TradeRoomViewModelCreator finally receives the assembled providers to
 * make the TradeRoomViewModel.
 */
package com.quavenor.traderoom.di

import analytics.TpslChangeAnalyticsFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.ApplicationProvider
import balance.BalanceDependenciesProvider
import balance.BalanceHintUseCaseFactory
import chart.ChartEventsFactory
import com.quavenor.core.di.ViewComponent
import com.quavenor.helper.TradeRoomHelperFactory
import com.quavenor.instrument.marginal.isolated.IsolatedMarginUseCaseFactory
import com.quavenor.phoneconfirmation.input.PhoneInputFactory
import com.quavenor.promo_centre.domain.PromoAssetsFactory
import com.quavenor.tpsl.common.usecases.TpslCommonUseCaseFactory
import com.quavenor.tpsl.isolated.vm.ViewHelperDependencies
import com.quavenor.tpsl.usecases.TpslAnalyticsFactory
import com.quavenor.traderoom.TradeRoomInstrumentsFactory
import com.quavenor.traderoom.TradeRoomViewModel
import com.quavenor.traderoom.TradeRoomViewModelCreator
import com.quavenor.usecases.TradingUseCaseFactory
import components.ComponentDependenciesProvider
import context.ContextProvider
import le.AppContextFactory
import core.DelegateIdValue
import dagger.internal.DoubleCheck
import dialogs.DialogsDependenciesProvider
import domain.DomainDependenciesProvider
import features.FeaturesDependenciesProvider
import navigation.NavigationDependenciesProvider
import positions.PositionsMapperFactory
import positions.PositionsUseCaseFactory
import prefs.PrefsStoreFactory
import price.PriceValueFactory
import push.PushDependenciesProvider
import tabs.TabsContentLambda
import traderoomdi.AssetManagerFactory
import traderoomdi.DaggerTradeRoomComponent
import traderoomdi.DaggerTradeRoomComponent.GetAccountProvider
import traderoomdi.DaggerTradeRoomComponent.GetAnalyticsProvider
import traderoomdi.DaggerTradeRoomComponent.GetAssetsProvider
import traderoomdi.DaggerTradeRoomComponent.GetBalanceHintProvider
import traderoomdi.DaggerTradeRoomComponent.GetBalanceHintStateProvider
import traderoomdi.DaggerTradeRoomComponent.GetChartsProvider
import traderoomdi.DaggerTradeRoomComponent.GetComponentsProvider
import traderoomdi.DaggerTradeRoomComponent.GetConfigProvider
import traderoomdi.DaggerTradeRoomComponent.GetContextProvider
import traderoomdi.DaggerTradeRoomComponent.GetDelegateIdProvider
import traderoomdi.DaggerTradeRoomComponent.GetDelegateProvider
import traderoomdi.DaggerTradeRoomComponent.GetDialogRouterProvider
import traderoomdi.DaggerTradeRoomComponent.GetDialogsProvider
import traderoomdi.DaggerTradeRoomComponent.GetDomainRepositoryProvider
import traderoomdi.DaggerTradeRoomComponent.GetDomainUseCaseProvider
import traderoomdi.DaggerTradeRoomComponent.GetEventsProvider
import traderoomdi.DaggerTradeRoomComponent.GetFeatureFlagsProvider
import traderoomdi.DaggerTradeRoomComponent.GetInstrumentsProvider
import traderoomdi.DaggerTradeRoomComponent.GetLocaleProvider
import traderoomdi.DaggerTradeRoomComponent.GetNavigationProvider
import traderoomdi.DaggerTradeRoomComponent.GetNavigatorProvider
import traderoomdi.DaggerTradeRoomComponent.GetPortfolioProvider
import traderoomdi.DaggerTradeRoomComponent.GetPositionsProvider
import traderoomdi.DaggerTradeRoomComponent.GetPrefsProvider
import traderoomdi.DaggerTradeRoomComponent.GetPrefsStoreProvider
import traderoomdi.DaggerTradeRoomComponent.GetPushProvider
import traderoomdi.DaggerTradeRoomComponent.GetQuotesProvider
import traderoomdi.DaggerTradeRoomComponent.GetSettingsProvider
import traderoomdi.DaggerTradeRoomComponent.GetTabsContentProvider
import traderoomdi.DaggerTradeRoomComponent.GetTabsProvider
import traderoomdi.DaggerTradeRoomComponent.GetUserProvider
import traderoomdi.MarginCalculationsMapFactory
import traderoomdi.SharedStateFactory
import traderoomdi.TradeRoomEventsFactory
import traderoomdi.TradeRoomFlagsFactory
import traderoomdi.TradeRoomModule
import traderoomdi.TradeRoomModuleHelperFactory
import traderoomdi.TradeRoomStateFactory
import traderoomdi.ViewHelperOptionsFactory
import traderoomusecases.ActionUseCaseFactory
import traderoomusecases.ChartTypeUseCaseFactory
import traderoomusecases.DefaultIndicatorUseCaseFactory
import traderoomusecases.PopupUseCaseFactory
import traderoomusecases.ToolsNewUseCaseFactory
import viewmodel.ViewModelSource

/**
 * ViewModelProvider.get is called with this class, so ViewComponent must be a ViewModel subtype.
 * That lets the component live as long as the activity's ViewModelStore.
 */
abstract class TradeRoomComponent : ViewComponent() {

    /**
     * Gives views the trade room view model through a ViewModelSource rather than the instance
     * itself, and a subclass supplies the body.
     */
    abstract fun observeViewModel(): ViewModelSource<TradeRoomViewModel>

    companion object {

        // Returns the store's existing component for this activity when there is one, and
        // otherwise the factory below builds it. Calling this again on the same activity does not
        // rebuild the graph.
        fun get(act: FragmentActivity): TradeRoomComponent {
            // The application-wide component is resolved from the activity, and every dependency
            // group below is read from it.
            val appComponent = ApplicationProvider.get(act)
            return ViewModelProvider(act.viewModelStore, TradeRoomViewModelFactory(appComponent))
                .get(TradeRoomComponent::class.java)
        }

        // Holds the AppComponent and builds the whole graph inside create. It ignores modelClass
        // and returns the built component on every call, so it suits only the TradeRoomComponent
        // request made in get.
        class TradeRoomViewModelFactory(
            val appComponent: AppComponent
        ) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Each group is read once here and reused by several adapters. coreDeps, for
                // example, backs the quotes, account, analytics, instruments, settings, config,
                // events, assets, portfolio, user, charts, positions and locale adapters.
                val prefsDeps = PrefsStoreFactory.get(appComponent)
                val coreDeps = AppContextFactory.get(appComponent)
                val pushDeps = PushDependenciesProvider.get(appComponent)
                // delegateDeps feeds two adapters, GetDelegateProvider and GetDelegateIdProvider.
                // The dialog, tabs, balance, domain, prefs and navigation groups likewise feed two
                // each.
                val delegateDeps = DelegateIdValue.get(appComponent)
                val contextDeps = ContextProvider.get(appComponent)
                val componentDeps = ComponentDependenciesProvider.get(appComponent)
                val domainDeps = DomainDependenciesProvider.get(appComponent)
                val featureDeps = FeaturesDependenciesProvider.get(appComponent)
                val navigationDeps = NavigationDependenciesProvider.get(appComponent)
                val dialogDeps = DialogsDependenciesProvider.get(appComponent)
                val tabsDeps = TabsContentLambda.get(appComponent)
                val balanceDeps = BalanceDependenciesProvider.get(appComponent)

                // Компонент и его провайдеры собираются вручную, поле за полем
                val module = TradeRoomModule()
                // The constructor takes no arguments, so nothing is wired until the assignments
                // below run. A field must be assigned before it is read back, as the chart type
                // factory does with sharedStateProvider, accountProvider and quotesProvider, or
                // that factory would get an unset field.
                val component = DaggerTradeRoomComponent()
                component.componentsProvider = GetComponentsProvider(componentDeps)
                // DoubleCheck caches the first SharedState it creates. This one provider object
                // goes to the chart type, isolated margin, view helper, action, positions and view
                // model factories, so they all share a single state per component.
                component.sharedStateProvider = DoubleCheck.provider(SharedStateFactory())
                val quotesProvider = GetQuotesProvider(coreDeps)
                component.quotesProvider = quotesProvider
                // The quotes adapter stored on the component is the same one handed to the price
                // value factory. That factory's provider in turn feeds the balance hint and
                // isolated margin use cases.
                val priceValueProvider = PriceValueFactory(quotesProvider, 0)
                component.priceValueProvider = priceValueProvider
                component.balanceHintUseCaseProvider = DoubleCheck.provider(BalanceHintUseCaseFactory(priceValueProvider))
                component.accountProvider = GetAccountProvider(coreDeps)
                // A single held factory instance is wrapped here. The resulting cached provider is
                // shared by the chart type use case, the tp/sl common use case and the view model
                // creator.
                val toolsNewUseCaseProvider = DoubleCheck.provider(ToolsNewUseCaseFactory.InstanceHolder.INSTANCE)
                component.toolsNewUseCaseProvider = toolsNewUseCaseProvider
                component.chartTypeUseCaseProvider = DoubleCheck.provider(
                    ChartTypeUseCaseFactory(
                        component.sharedStateProvider,
                        component.accountProvider,
                        toolsNewUseCaseProvider,
                        component.quotesProvider
                    )
                )
                // Left without DoubleCheck. The same provider object is reused for default
                // indicators, chart events and promo assets.
                val tradeRoomEventsProvider = TradeRoomEventsFactory()
                component.tradeRoomEventsProvider = tradeRoomEventsProvider
                component.defaultIndicatorUseCaseProvider =
                    DoubleCheck.provider(DefaultIndicatorUseCaseFactory(tradeRoomEventsProvider, 0))
                val delegateProvider = GetDelegateProvider(delegateDeps)
                component.delegateProvider = delegateProvider
                // Isolated margin reads the shared state, the delegate, the account and the price
                // values, all taken from providers already set above.
                component.isolatedMarginUseCaseProvider = DoubleCheck.provider(
                    IsolatedMarginUseCaseFactory(
                        component.sharedStateProvider,
                        delegateProvider,
                        component.accountProvider,
                        component.priceValueProvider
                    )
                )
                component.domainUseCaseProvider = GetDomainUseCaseProvider(domainDeps)
                component.analyticsProvider = GetAnalyticsProvider(coreDeps)
                component.prefsProvider = GetPrefsProvider(prefsDeps)
                val contextProvider = GetContextProvider(contextDeps)
                // Instruments are wrapped into cached trade room instruments, which then seed the
                // cached trade room state. The order is fixed because each factory takes the
                // previous provider.
                val instrumentsProvider = GetInstrumentsProvider(coreDeps)
                val tradeRoomInstrumentsProvider =
                    DoubleCheck.provider(TradeRoomInstrumentsFactory(contextProvider, instrumentsProvider))
                component.tradeRoomInstrumentsProvider = tradeRoomInstrumentsProvider
                val tradeRoomStateProvider = DoubleCheck.provider(TradeRoomStateFactory(tradeRoomInstrumentsProvider))
                component.tradeRoomStateProvider = tradeRoomStateProvider
                // These options are not stored on the component and reach only the view helper
                // dependencies.
                val viewHelperOptions = ViewHelperOptionsFactory()
                val settingsProvider = GetSettingsProvider(coreDeps)
                component.settingsProvider = settingsProvider
                // The cached view helper is shared by the popup use case and the view model
                // creator.
                val viewHelperProvider = DoubleCheck.provider(
                    ViewHelperDependencies(
                        component.prefsProvider,
                        tradeRoomStateProvider,
                        component.sharedStateProvider,
                        viewHelperOptions,
                        settingsProvider
                    )
                )
                component.viewHelperProvider = viewHelperProvider
                // Locals like this one alias component fields that are already assigned. The
                // factories therefore receive the very provider objects stored on the component.
                val delegate = component.delegateProvider
                // Popup and action use case providers are stored without DoubleCheck, unlike the
                // balance hint, chart type, indicator and margin use cases.
                component.popupUseCaseProvider = PopupUseCaseFactory(
                    component.analyticsProvider,
                    delegate,
                    viewHelperProvider,
                    component.quotesProvider
                )
                component.tabsProvider = GetTabsProvider(tabsDeps)
                val tradeRoomFlagsProvider = TradeRoomFlagsFactory()
                component.tradeRoomFlagsProvider = tradeRoomFlagsProvider
                // The delegate id and navigation adapters are used only by the action use case
                // below.
                val delegateIdProvider = GetDelegateIdProvider(delegateDeps)
                val navigationProvider = GetNavigationProvider(navigationDeps)
                val prefsProvider = component.prefsProvider
                component.actionUseCaseProvider = ActionUseCaseFactory(
                    tradeRoomFlagsProvider,
                    prefsProvider,
                    delegateIdProvider,
                    delegate,
                    component.sharedStateProvider,
                    navigationProvider
                )
                component.pushProvider = GetPushProvider(pushDeps)
                component.prefsStoreProvider = GetPrefsStoreProvider(prefsDeps)
                component.configProvider = GetConfigProvider(coreDeps)
                component.eventsProvider = GetEventsProvider(coreDeps)
                component.featureFlagsProvider = GetFeatureFlagsProvider(featureDeps)
                // The tp/sl common use case is cached and built from prefs and the cached tools
                // provider, so it has to follow the assignment of toolsNewUseCaseProvider.
                val tpslCommonUseCaseProvider = DoubleCheck.provider(
                    TpslCommonUseCaseFactory(prefsProvider, component.toolsNewUseCaseProvider, 1)
                )
                component.tpslCommonUseCaseProvider = tpslCommonUseCaseProvider
                val balanceHintProvider = GetBalanceHintProvider(balanceDeps)
                val tradeRoomEvents = component.tradeRoomEventsProvider
                // Chart events and promo assets take the same trade room events provider. Together
                // with navigation, prefs store, portfolio, delegate, module helper, user and
                // account, they feed the trade room helper.
                val chartEvents = ChartEventsFactory(tradeRoomEvents, 0)
                val assetsProvider = GetAssetsProvider(coreDeps)
                val promoAssets = PromoAssetsFactory(assetsProvider, tradeRoomEvents, 1)
                val navigatorProvider = GetNavigatorProvider(navigationDeps)
                val portfolioProvider = GetPortfolioProvider(coreDeps)
                // The one TradeRoomModule created above is shared by the module helper and the
                // asset manager factory.
                val moduleHelper = TradeRoomModuleHelperFactory(module)
                val userProvider = GetUserProvider(coreDeps)
                val prefsStoreProvider = component.prefsStoreProvider
                val sharedDelegate = component.delegateProvider
                val accountProvider = component.accountProvider
                val tradeRoomHelper = TradeRoomHelperFactory(
                    component.tradeRoomFlagsProvider,
                    chartEvents,
                    promoAssets,
                    navigatorProvider,
                    prefsStoreProvider,
                    portfolioProvider,
                    sharedDelegate,
                    moduleHelper,
                    userProvider,
                    accountProvider
                )
                val dialogsProvider = GetDialogsProvider(dialogDeps)
                val chartsProvider = GetChartsProvider(coreDeps)
                val settings = component.settingsProvider
                // The positions mapper draws on assets and settings. The positions use case builds
                // on it with dialogs, trade room state, account, charts and shared state.
                val positionsMapper = PositionsMapperFactory(assetsProvider, settings)
                val tradeRoomState = component.tradeRoomStateProvider
                val sharedState = component.sharedStateProvider
                val positionsUseCase = PositionsUseCaseFactory(
                    dialogsProvider,
                    tradeRoomState,
                    accountProvider,
                    chartsProvider,
                    sharedState,
                    positionsMapper
                )
                val dialogRouterProvider = GetDialogRouterProvider(dialogDeps)
                val eventsProvider = component.eventsProvider
                val phoneInput = PhoneInputFactory(eventsProvider, dialogRouterProvider, 2)
                val balanceHintStateProvider = GetBalanceHintStateProvider(balanceDeps)
                val tabsContentProvider = GetTabsContentProvider(tabsDeps)
                val domainRepositoryProvider = GetDomainRepositoryProvider(domainDeps)
                val tradingUseCase = TradingUseCaseFactory(sharedDelegate, domainRepositoryProvider)
                // The margin calculation map, tp/sl change analytics, positions, feature flags,
                // asset manager and prefs are the inputs TpslAnalytics is built from. The change
                // analytics in turn reuses the assets adapter and the component's analytics and
                // events providers.
                val marginCalculations = MarginCalculationsMapFactory()
                val tpslChangeAnalytics = TpslChangeAnalyticsFactory(
                    assetsProvider,
                    component.analyticsProvider,
                    eventsProvider
                )
                val positionsProvider = GetPositionsProvider(coreDeps)
                val assetManager = AssetManagerFactory(module, accountProvider)
                val featureFlagsProvider = component.featureFlagsProvider
                val prefs = component.prefsProvider
                val tpslAnalytics = TpslAnalyticsFactory(
                    marginCalculations,
                    tpslChangeAnalytics,
                    positionsProvider,
                    featureFlagsProvider,
                    assetManager,
                    prefs
                )
                val localeProvider = GetLocaleProvider(coreDeps)
                // Created last because it consumes providers from the whole graph above.
                // DoubleCheck keeps the first result, so repeated requests on one component get
                // the same view model.
                component.viewModelProvider = DoubleCheck.provider(
                    TradeRoomViewModelCreator(
                        component.componentsProvider,
                        sharedState,
                        component.balanceHintUseCaseProvider,
                        component.chartTypeUseCaseProvider,
                        component.defaultIndicatorUseCaseProvider,
                        component.isolatedMarginUseCaseProvider,
                        component.domainUseCaseProvider,
                        component.popupUseCaseProvider,
                        component.tabsProvider,
                        component.actionUseCaseProvider,
                        settings,
                        component.pushProvider,
                        prefs,
                        prefsStoreProvider,
                        component.configProvider,
                        tradeRoomState,
                        sharedDelegate,
                        eventsProvider,
                        accountProvider,
                        featureFlagsProvider,
                        component.viewHelperProvider,
                        tpslCommonUseCaseProvider,
                        component.toolsNewUseCaseProvider,
                        balanceHintProvider,
                        tradeRoomHelper,
                        positionsUseCase,
                        phoneInput,
                        balanceHintStateProvider,
                        tabsContentProvider,
                        tradingUseCase,
                        tpslAnalytics,
                        localeProvider
                    )
                )
                // The cast is unchecked, silenced by the annotation on create, and relies on get
                // requesting TradeRoomComponent.
                return component as T
            }
        }
    }
}
