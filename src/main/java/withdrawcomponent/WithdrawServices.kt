package withdrawcomponent

import analytics.AppSpeedAnalytics
import currencies.MultiBalanceCurrencies

/** The services of the withdrawal graph that its navigator view model is made with. */
data class WithdrawServices(
    val appSpeedAnalytics: AppSpeedAnalytics,
    val multiBalanceCurrencies: MultiBalanceCurrencies
)
