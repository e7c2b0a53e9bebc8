/*
 * Picks the currency out of a balance state for use as a mapping function.
 */
package com.quavenor.billing

import com.quavenor.core.data.mediators.BalanceData

internal object CurrencyBalanceSelector : (BalanceData) -> Any? {
    override fun invoke(balanceState: BalanceData): Any? {
        return balanceState.currency
    }
}
