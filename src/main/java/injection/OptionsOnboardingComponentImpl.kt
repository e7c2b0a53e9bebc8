/*
 * Holds the options tutorial's graph: lateinit providers that are assigned from outside, plus
 * small Provider classes that each adapt one dependency source (platform pieces, core
 * dependencies, prefs store, shared dependencies) into a piece the tutorial uses. tradeStore and
 * the providers create nothing up front; each read or get() asks its source again.
 * ViewModelFactory hands the hint flag and onboarding source to the trade view model provider.
 */
package injection

import analytics.OptionsOnboardingAnalytics
import com.quavenor.core.CoreServices
import com.quavenor.core.ITradeRoomRouter
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.options_onboarding.di.OptionsOnboardingComponent
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeViewModelProvider
import com.quavenor.popups_api.PopupManager
import deps.DepsProvider
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies
import navigation.NavigationChannel
import navigation.OptionsOnboardingNavigationCommand
import platform.ContextProvider
import prefs.PrefsStoreFactory
import repository.OptionsOnboardingRepository

/** The options tutorial's graph, filled in by [OptionsOnboardingComponent.get]. */
class OptionsOnboardingComponentImpl : OptionsOnboardingComponent() {
    /**
     * Each lateinit provider must be assigned before its first read; an unassigned read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigationProvider: Provider<NavigationChannel<OptionsOnboardingNavigationCommand>>
    lateinit var tradeRoomRouterProvider: Provider<ITradeRoomRouter>
    lateinit var onboardingRepositoryProvider: Provider<OptionsOnboardingRepository>
    lateinit var generalOnboardingTutorialsRepositoryProvider: Provider<GeneralOnboardingTutorialsRepository>
    lateinit var chartDataProvider: Provider<CurrentTimeProvider>
    lateinit var viewModelFactoryProvider: Provider<ViewModelFactory>

    /** The trade screen's store: the factory of its view model. */
    val tradeStore: Store get() = Store(viewModelFactoryProvider.get())

    /**
     * A plain wrapper; tradeStore makes a new Store, calling viewModelFactoryProvider.get() again,
     * on each read.
     */
    class Store(val instance: ViewModelFactory)

    /** The popup queue of the app's platform pieces. */
    class PlatformDepsProvider(private val deps: ContextProvider.PlatformDependencies) : Provider<PopupManager> {
        // Asks deps for the popup manager on each get().
        override fun get(): PopupManager = deps.popupManager()
    }

    /** The trade room's router, read when an asset is opened (the trade room sets it once it starts). */
    class TradeRoomRouterProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<ITradeRoomRouter> {
        /**
         * Returns a new wrapper per call; the wrapper reads ITradeRoomRouter.router only inside
         * navigateToAsset, so a router set after this get() still receives the call.
         */
        override fun get(): ITradeRoomRouter = object : ITradeRoomRouter {
            override fun navigateToAsset(asset: Asset) = ITradeRoomRouter.router.navigateToAsset(asset)
        }
    }

    /** The tutorial's repository over the app's prefs. */
    class PrefsDepsProvider(private val store: PrefsStoreFactory.Store) : Provider<OptionsOnboardingRepository> {
        /**
         * Builds a new repository over the store's prefs on each get().
         */
        override fun get(): OptionsOnboardingRepository = OptionsOnboardingRepository.Impl(store.prefsStore())
    }

    class GeneralOnboardingDepsProvider(private val deps: DepsProvider.SharedDependencies) : Provider<GeneralOnboardingTutorialsRepository> {
        override fun get(): GeneralOnboardingTutorialsRepository = deps.generalOnboardingTutorialsRepository()
    }

    /** The device clock the tutorial clock is read against. */
    class ChartDepsProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<CurrentTimeProvider> {
        /**
         * The clock comes from CoreServices.timeManager() on each get().
         */
        override fun get(): CurrentTimeProvider = CoreServices.timeManager()
    }

    /** The core's dependency set, for the chart. */
    class ChartSourceProvider(private val deps: CoreDependencies) : Provider<CoreDependencies> {
        /**
         * Hands back the very instance it was built with.
         */
        override fun get(): CoreDependencies = deps
    }

    class FeaturesProviderProvider(private val deps: CoreDependencies) : Provider<FeaturesProvider> {
        /**
         * Reads deps.featuresProvider() again on each get().
         */
        override fun get(): FeaturesProvider = deps.featuresProvider()
    }

    class AnalyticsDepsProvider(private val deps: CoreDependencies) : Provider<OptionsOnboardingAnalytics> {
        /**
         * Wraps deps.analytics() in a new analytics implementation on each get().
         */
        override fun get(): OptionsOnboardingAnalytics = OptionsOnboardingAnalytics.Impl(deps.analytics())
    }
}

/** Makes the tutorial's trade view model ([OptionsOnboardingTradeViewModelProvider]). */
class ViewModelFactory(private val provider: OptionsOnboardingTradeViewModelProvider) {
    /**
     * Arguments pass straight through; the result's type is whatever the provider's create
     * returns.
     */
    internal fun create(source: InterfaceOnboardingSource, showHintPopup: Boolean) = provider.create(source, showHintPopup)
}
