package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.data.mediators.BalanceState

/**
 * Returns the balance currency as is, typed Any? and not wrapped.
 */
object BalanceStateCurrencyMapper : (BalanceState) -> Any? {
    override fun invoke(it: BalanceState) = it.currency
}
