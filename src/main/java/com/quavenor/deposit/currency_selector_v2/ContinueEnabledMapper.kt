/*
 * Maps the optional selected currency to the continue button's enabled state, which is true
 * exactly when a currency is selected.
 */
package com.quavenor.deposit.currency_selector_v2

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.util.Optional

private object ContinueEnabledMapper : (Optional<CurrencyBilling>) -> Boolean {
    override fun invoke(selectedCurrencyOpt: Optional<CurrencyBilling>): Boolean {
        return selectedCurrencyOpt.isPresent()
    }
}
