package com.quavenor.tradinghistory.filter.balance

import com.quavenor.core.Core
import com.quavenor.core.data.repository.BalanceRepository

/** What the core offers the balance filter. */
internal fun Core.appComponent(): BalanceComponent = BalanceComponent

internal object BalanceComponent {
    /** The user's balances, as the billing service keeps them. */
    fun balanceRepository(): BalanceRepository = BalanceRepository.instance
}
