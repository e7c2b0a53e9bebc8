package com.quavenor.billing

import com.quavenor.core.data.mediators.BalanceState

/**
 * Picks the currency out of a balance state for the cash box dialog.
 */
internal object CurrencyBalanceSelector : (BalanceState) -> Any? {
    override fun invoke(balanceState: BalanceState): Any? {
        return balanceState.currency
    }
}
