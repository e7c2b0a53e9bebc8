/*
 * Holds the light-forex details graph as lateinit provider fields that are assigned from outside,
 * then serves the header, info and top-bar factories through those fields. Each of the three
 * overridden properties calls get() on its provider every time it is read. The nested provider
 * classes turn the core dependencies and the selected balance into javax.inject Providers. Both
 * the currency and balance streams come from the core BalanceMediator's observeSelectedBalance(),
 * and the currency stream maps each balance to its currency.
 */
package detailsdi

import assets.AssetManager
import balancedi.BalanceDependencies
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.lightforex.di.LFDetailsComponent
import c9.AssetDependencies
import io.reactivex.Flowable
import javax.inject.Provider
import le.CoreDependencies
import quotesfactory.QuotesRepository

/** The light-forex details graph, wired by hand in [LFDetailsComponent.create]. */
class DetailsComponentImpl : LFDetailsComponent {

    /**
     * Every field must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException. Inside this class only the three factory providers are
     * read, by the overrides below.
     */
    lateinit var portfolioProvider: Provider<PortfolioManager>
    lateinit var instrumentsProvider: Provider<AssetManager>
    lateinit var ordersProvider: Provider<OrderBloc>
    lateinit var combinedProvider: Provider<Pair<AssetManager, OrderBloc>>
    lateinit var currencyProvider: Provider<Flowable<Currency>>
    lateinit var assetsProvider: Provider<AssetManager>
    lateinit var detailsFactoryProvider: Provider<DetailsViewModelFactory>
    lateinit var infoFactoryProvider: Provider<CalculatorUseCase>
    lateinit var stateProvider: Provider<keypad.KeypadState>
    lateinit var topBarFactoryProvider: Provider<TabsIndicatorLambda>

    /**
     * There is no caching here, so whether callers share one factory depends entirely on the
     * provider that was assigned.
     */
    override val headerProvider: DetailsViewModelFactory get() = detailsFactoryProvider.get()
    override val infoProvider: CalculatorUseCase get() = infoFactoryProvider.get()
    override val topBarProvider: TabsIndicatorLambda get() = topBarFactoryProvider.get()

    class PortfolioProvider(private val core: CoreDependencies) : Provider<PortfolioManager> {
        override fun get(): PortfolioManager = PortfolioManager.Impl
    }

    class InstrumentsProvider(private val core: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = AssetManager.Default
    }

    class OrdersProvider(private val core: CoreDependencies) : Provider<OrderBloc> {
        override fun get(): OrderBloc = OrderBloc
    }

    /** The selected balance's currency. */
    class CurrencyProvider(private val balance: BalanceDependencies) : Provider<Flowable<Currency>> {
        /**
         * The fully qualified name is needed because this package has its own BalanceMediator with
         * a different role. Each get() builds a new mapped stream over the selected balance.
         */
        override fun get(): Flowable<Currency> =
            com.quavenor.core.data.mediators.BalanceMediator.instance.observeSelectedBalance().map { it.currency }
    }

    class AssetsProvider(private val assets: AssetDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = AssetManager.Default
    }

    class QuotesProvider(private val repository: QuotesRepository) : Provider<QuotesManager> {
        override fun get(): QuotesManager = repository.quotes
    }

    class QuotesStreamProvider(private val repository: QuotesRepository) : Provider<QuotesManager> {
        override fun get(): QuotesManager = repository.quotes
    }

    /**
     * The auth manager is asked for again on every get(), so its lifetime belongs to the core
     * dependencies.
     */
    class AccountProvider(private val core: CoreDependencies) : Provider<com.quavenor.core.manager.AuthManager> {
        override fun get(): com.quavenor.core.manager.AuthManager = core.authManager()
    }

    class BalanceStreamProvider(private val balance: BalanceDependencies) : Provider<Flowable<BalanceData>> {
        override fun get(): Flowable<BalanceData> =
            com.quavenor.core.data.mediators.BalanceMediator.instance.observeSelectedBalance()
    }

    class SettingsProvider(private val core: CoreDependencies) : Provider<features.FeaturesProvider> {
        override fun get(): features.FeaturesProvider = core.featuresProvider()
    }

    class PreferencesProvider(private val core: CoreDependencies) :
        Provider<com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository> {
        override fun get() = core.userSettingsRepository()
    }
}
