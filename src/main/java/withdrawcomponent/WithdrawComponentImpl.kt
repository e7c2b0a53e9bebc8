package withdrawcomponent

import analytics.AppSpeedAnalytics
import android.content.Context
import com.quavenor.core.CoreServices
import com.quavenor.withdraw.di.WithdrawComponent
import currencies.MultiBalanceCurrencies
import datasource.WithdrawDataSource
import injection.NavigatorViewModelFactory
import injection.WithdrawAppComponent
import le.CoreDependencies
import messages.WarningMessageProvider
import javax.inject.Provider

/** The withdrawal graph [WithdrawComponent.get] wires by hand. */
class WithdrawComponentImpl : WithdrawComponent(), WithdrawAppComponent {

    /** The warning texts, made once. */
    lateinit var primaryProvider: Provider<WarningMessageProvider>

    /** The navigator view model's dependencies, made once per component. */
    lateinit var combinedProvider: Provider<NavigatorViewModelFactory.Dependencies>

    override val navigatorDependenciesProvider: Provider<NavigatorViewModelFactory.Dependencies>
        get() = combinedProvider

    /** The app's Context. */
    class ContextProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<Context> {
        override fun get(): Context = CoreServices.app()
    }

    /** The core's app-speed analytics. */
    class ServiceProvider(private val core: CoreDependencies) : Provider<AppSpeedAnalytics> {
        override fun get(): AppSpeedAnalytics = core.appSpeedAnalytics()
    }

    /** The currencies of further balances, from the withdrawal's data. */
    class DataProvider(private val data: WithdrawDataSource) : Provider<MultiBalanceCurrencies> {
        override fun get(): MultiBalanceCurrencies = data.multiBalanceCurrencies
    }
}
