package balancedata

import com.quavenor.core.data.mediators.BalanceMediator
import javax.inject.Provider

/** The balance data a low-balance check reads: the selected balance and the currency formatting. */
class BalanceDataFactory(
    val balances: Provider<BalanceMediator>,
    val currencies: Provider<com.quavenor.core.util.CurrencyFormatter>,
)
