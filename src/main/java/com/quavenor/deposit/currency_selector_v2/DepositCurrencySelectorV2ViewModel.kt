package com.quavenor.deposit.currency_selector_v2

import androidx.lifecycle.ViewModel
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem

/**
 * The deposit flow's currency step (v2): the method being paid with, kept up to date from the
 * cashier's snapshots, and the currencies offered for it. Its screen is not in the tree.
 */
class DepositCurrencySelectorV2ViewModel(
    var cashboxItem: CashboxItem,
    val currencies: List<CurrencyBilling>
) : ViewModel() {

    companion object {
        const val TAG = "DepositCurrencySelectorV2ViewModel"
    }
}
