package com.quavenor.instrument.expirations.digital

import com.quavenor.core.data.mediators.BalanceState

/**
 * Reduces a balance state to its currency, the only compared key.
 */
internal object CurrentCurrencySelector : Function1<BalanceState, Any?> {
    override fun invoke(it: BalanceState): Any? {
        return it.currency
    }
}
