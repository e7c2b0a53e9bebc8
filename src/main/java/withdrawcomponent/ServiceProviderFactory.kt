package withdrawcomponent

import analytics.AppSpeedAnalytics
import currencies.MultiBalanceCurrencies
import modules.WithdrawModule
import javax.inject.Provider

/** The withdrawal's services, made by the module from the app-speed analytics and the currencies. */
class ServiceProviderFactory(
    private val parts: Provider<Triple<AppSpeedAnalytics, WithdrawModule, MultiBalanceCurrencies>>
) : Provider<WithdrawServices> {
    override fun get(): WithdrawServices {
        val (analytics, module, currencies) = parts.get()
        return module.services(analytics, currencies)
    }
}
