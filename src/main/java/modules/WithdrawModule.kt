package modules

import analytics.AppSpeedAnalytics
import currencies.MultiBalanceCurrencies
import withdrawcomponent.WithdrawServices

/** The withdrawal graph's bindings: the services its navigator view model is made with. */
class WithdrawModule {
    fun services(appSpeedAnalytics: AppSpeedAnalytics, multiBalanceCurrencies: MultiBalanceCurrencies): WithdrawServices =
        WithdrawServices(appSpeedAnalytics, multiBalanceCurrencies)
}
