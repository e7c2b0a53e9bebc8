/*
 * Holds the two view model providers the component exposes and nests one Provider class for each
 * of the popups' dependencies. Each Provider takes CoreDependencies but does not read it. Instead,
 * it looks its object up in core singletons and CoreServices on every get().
 */
package lowbalance

import com.quavenor.core.CommonRouter
import com.quavenor.core.data.mediators.BalanceLimits
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.low_balance_dialog.di.LowBalanceComponent
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouterImpl
import com.quavenor.low_balance_dialog.ui.small.LowBalanceSmallViewModel
import features.FeaturesProvider
import le.CoreDependencies
import routing.Navigation
import javax.inject.Provider

/** The low balance popups' graph, as [LowBalanceComponent.get] wires it. */
internal class LowBalanceComponentImpl : LowBalanceComponent {

    /**
     * Both are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var lowBalanceSmallViewModelProvider: Provider<LowBalanceSmallViewModel>
    override lateinit var lowBalanceViewModelProvider: Provider<LowBalanceViewModel>

    class GetBalanceMediator(@Suppress("unused") private val deps: CoreDependencies) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = BalanceMediator.instance
    }

    class GetAccount(@Suppress("unused") private val deps: CoreDependencies) : Provider<IQAccount> {
        override fun get(): IQAccount = CoreServices.getAccount()
    }

    class GetFeaturesProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get(): FeaturesProvider = CoreServices.getFeatures()
    }

    class GetBalanceLimiter(@Suppress("unused") private val deps: CoreDependencies) : Provider<BalanceLimiter> {
        /**
         * Unlike the other providers, builds a new limiter over new BalanceLimits on each get(),
         * so callers never share one.
         */
        override fun get(): BalanceLimiter = BalanceLimiter.Impl(BalanceLimits())
    }

    class GetAnalytics(@Suppress("unused") private val deps: CoreDependencies) : Provider<CoreAnalytics> {
        override fun get(): CoreAnalytics = CoreServices.getAnalytics()
    }

    class GetNavigator(@Suppress("unused") private val deps: CoreDependencies) : Provider<LowBalanceRouter> {
        /**
         * Wraps the shared CommonRouter instance in a new LowBalanceRouterImpl on each call.
         */
        override fun get(): LowBalanceRouter = LowBalanceRouterImpl(CommonRouter.instance)
    }
}
