package changebalance

import android.content.Context
import com.quavenor.balance.common.di.BalanceComponent
import com.quavenor.changebalanceafterdep.di.ChangeBalanceAfterDepComponent
import com.quavenor.changebalanceafterdep.ui.delegate.ChangeBalanceAfterDepViewModel
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.response.deposit.InvoiceState
import io.reactivex.Flowable
import javax.inject.Provider
import le.CoreDependencies

/** The graph of the switch to the real balance after a deposit, as ChangeBalanceAfterDepComponent builds it. */
class ChangeBalanceComponentBuilder : ChangeBalanceAfterDepComponent() {

    override lateinit var viewModelProvider: Provider<ChangeBalanceAfterDepViewModel>

    /** The app's Context. */
    class ContextDependencyProvider(private val context: Context) : Provider<Context> {
        override fun get(): Context = context
    }

    /** The balances, from the balance feature's component. */
    class BalanceDependencyProvider(private val root: Any) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = (root as BalanceComponent).balanceDependencies
    }

    /** The deposits that go through (deposit-completed), over the core's events. */
    class CoreServicesProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<Flowable<InvoiceState>> {
        override fun get(): Flowable<InvoiceState> = CashBoxRequests.getDepositCompletedUpdates()
    }

    /** The core's analytics. */
    class CoreAnalyticsProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = core.analytics()
    }
}
