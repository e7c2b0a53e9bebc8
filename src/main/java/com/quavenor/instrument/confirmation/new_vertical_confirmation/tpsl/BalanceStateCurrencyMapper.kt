/*
 * Maps balance data to its currency, returned untyped as Any?.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.data.mediators.BalanceData

object BalanceStateCurrencyMapper : (BalanceData) -> Any? {
    override fun invoke(it: BalanceData) = it.currency
}
