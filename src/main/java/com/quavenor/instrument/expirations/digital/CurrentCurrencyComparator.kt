package com.quavenor.instrument.expirations.digital

import com.quavenor.core.data.mediators.BalanceState

/**
 * Two balance states count as equal when only their currencies match.
 */
internal object CurrentCurrencyComparator : Function2<BalanceState, BalanceState, Boolean> {
    override fun invoke(left: BalanceState, right: BalanceState): Boolean {
        return left.currency == right.currency
    }
}
