/*
 * Holds the balances menu's dependency graph as lateinit fields and defines small Provider classes
 * that each resolve one dependency when get is called. Most providers wrap CoreDependencies and
 * ask it on every get. A few return a Kotlin object or a shared instance directly, and one hands
 * back the mediator it was given. The only override, viewModelFactory, returns delegateIdProvider,
 * so the fields must be assigned before the menu asks for its factory.
 */
package menucomponent

import analytics.AnalyticsSource
import androidx.lifecycle.ViewModelProvider
import app.AppTracker
import bonus.BonusTracker
import com.quavenor.app.AccountManager
import com.quavenor.balancemenu.di.BalancesMenuComponent
import com.quavenor.balancemenu.ui.router.IBalanceMenuRouter
import com.quavenor.core.IQAccount
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.data.repository.MarginInstrumentRepository
import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.internalbilling.InternalBillingRequests
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.util.Localization
import com.quavenor.fragment.restriction.analytics.RestrictionTracker
import com.quavenor.new_year_theme.santa.DelegateIdValue
import currency.CurrencyProvider
import delegates.DelegateIdProvider
import events.EventsTracker
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies
import marketing.MarketingTracker
import pointscalculator.FromPointsCalculatorUseCase
import repositories.GeneralRepository
import tournament.TournamentTracker

/**
 * The balances menu's graph, wired by [BalancesMenuComponent.get]: its inputs come from the core's dependency set
 * and the app's balance mediator, and its [delegateIdProvider] makes the menu's view model.
 */
class BalancesMenuComponentImpl : BalancesMenuComponent {

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException. This class never assigns them itself.
     */
    lateinit var coreBalancesProvider: CoreBalancesProvider
    lateinit var currencyProvider: CurrencyProvider
    lateinit var coreUserProvider: CoreUserProvider
    lateinit var coreFeaturesProvider: CoreFeaturesProvider
    lateinit var coreLocaleProvider: CoreLocaleProvider
    lateinit var accountProvider: AccountProvider
    lateinit var mediatorProvider: MediatorProvider
    lateinit var tradingProvider: TradingProvider
    lateinit var coreAnalyticsProvider: CoreAnalyticsProvider
    lateinit var analyticsSource: AnalyticsSource
    lateinit var appTracker: AppTracker
    lateinit var restrictionTracker: RestrictionTracker
    lateinit var eventsTracker: EventsTracker
    lateinit var marketingTracker: MarketingTracker
    lateinit var bonusTracker: BonusTracker
    lateinit var debugMenuViewModel: EventsTracker
    lateinit var fromPointsCalculatorUseCase: FromPointsCalculatorUseCase
    lateinit var delegateIdValue: DelegateIdValue
    lateinit var tournamentTracker: TournamentTracker
    lateinit var delegateIdProvider: DelegateIdProvider

    /**
     * Returns the field itself, so the factory is ready only once delegateIdProvider is set; a
     * call made earlier throws.
     */
    override fun viewModelFactory(): ViewModelProvider.Factory = delegateIdProvider

    /** The balances' requests (the internal billing service). */
    class CoreBalancesProvider(private val core: CoreDependencies) : Provider<InternalBillingRequests> {
        /**
         * Returns the InternalBillingRequests object directly; core is kept but not consulted.
         */
        override fun get() = InternalBillingRequests
    }

    /** Currencies by name. */
    class CoreCurrencyProvider(private val core: CoreDependencies) : Provider<GeneralRepository> {
        /**
         * Asks core for the repository on each get, so the provider caches nothing itself.
         */
        override fun get() = core.generalRepository()
    }

    /** The signed-in account. */
    class CoreAccountProvider(private val core: CoreDependencies) : Provider<IQAccount> {
        /**
         * Reads core.account on every get rather than keeping an account captured at construction.
         */
        override fun get() = core.account
    }

    /** The signed-in user and session. */
    class CoreUserProvider(private val core: CoreDependencies) : Provider<AuthManager> {
        override fun get() = core.authManager()
    }

    /** The server's feature toggles. */
    class CoreFeaturesProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get() = core.featuresProvider()
    }

    /** Texts of the server's localization keys. */
    class CoreLocaleProvider(private val core: CoreDependencies) : Provider<Localization> {
        override fun get() = core.localization()
    }

    /** The account's balance kinds (whether it has only a real balance). */
    class AccountProvider(private val core: CoreDependencies) : Provider<AccountManager> {
        /**
         * Returns the AccountManager object itself; core plays no part in the answer.
         */
        override fun get() = AccountManager
    }

    /** The app's balance mediator. */
    class MediatorProvider(private val mediator: BalanceMediator) : Provider<BalanceMediator> {
        /**
         * Always the instance given at construction, with no lookup.
         */
        override fun get() = mediator
    }

    /** The trading server's fees. */
    class TradingProvider(private val core: CoreDependencies) : Provider<RiskRepo> {
        /**
         * Whatever core.requestsClient() returns is served as the RiskRepo, so that client has to
         * implement RiskRepo for this to compile.
         */
        override fun get() = core.requestsClient()
    }

    /** The app's analytics. */
    class CoreAnalyticsProvider(private val core: CoreDependencies) : Provider<CoreAnalytics> {
        /**
         * Analytics come from core.analyticsTracker() at each call.
         */
        override fun get() = core.analyticsTracker()
    }

    /** The user's server-side settings. */
    class SettingsProvider(private val core: CoreDependencies) : Provider<UserSettingsRepository> {
        /**
         * Looked up in core on every get, like the other core-backed providers.
         */
        override fun get() = core.userSettingsRepository()
    }

    /** The margin instruments (their pip sizes). */
    class PipsCalculatorProvider(private val core: CoreDependencies) : Provider<MarginInstrumentRepository> {
        override fun get() = core.instrumentsRepository()
    }

    /** The balances menu's router. */
    class CoreRouterProvider(private val core: CoreDependencies) : Provider<IBalanceMenuRouter> {
        /**
         * Reads IBalanceMenuRouter.instance at each get, so a router set later is still picked up;
         * core is unused.
         */
        override fun get() = IBalanceMenuRouter.instance
    }

    /** The user's identity-check requirements and restrictions. */
    class RestrictionProvider(private val core: CoreDependencies) : Provider<KycRepositoryApi> {
        /**
         * Gives core's KYC repository, fetched anew on each get.
         */
        override fun get() = core.kycRepository()
    }
}
