package withdrawcomponent

import injection.NavigatorViewModelFactory
import messages.WarningMessageProvider
import javax.inject.Provider

/** The navigator view model's dependencies: the warning texts with the services (the index names the binding). */
class PairedProviderFactory(
    private val warnings: Provider<WarningMessageProvider>,
    private val services: Provider<WithdrawServices>,
    @Suppress("unused") private val index: Int
) : Provider<NavigatorViewModelFactory.Dependencies> {
    override fun get(): NavigatorViewModelFactory.Dependencies {
        val services = services.get()
        return NavigatorViewModelFactory.Dependencies(services.appSpeedAnalytics, warnings.get(), services.multiBalanceCurrencies)
    }
}
