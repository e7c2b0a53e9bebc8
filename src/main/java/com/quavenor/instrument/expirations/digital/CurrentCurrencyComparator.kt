/*
 * Reports two balances as equal exactly when their currency fields are equal under ==, ignoring
 * every other field.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.core.data.mediators.BalanceData

internal object CurrentCurrencyComparator : Function2<BalanceData, BalanceData, Boolean> {
    override fun invoke(left: BalanceData, right: BalanceData): Boolean {
        return left.currency == right.currency
    }
}
