/*
 * Extracts a balance's currency field and returns it typed as Any? rather than its declared type.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.core.data.mediators.BalanceData

internal object CurrentCurrencySelector : Function1<BalanceData, Any?> {
    override fun invoke(it: BalanceData): Any? {
        return it.currency
    }
}
