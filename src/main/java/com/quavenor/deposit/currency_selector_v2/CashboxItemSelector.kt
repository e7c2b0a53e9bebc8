/*
 * Replaces the view model's cashbox item with the entry from each new billing snapshot that has
 * the same uniqueId.
 */
package com.quavenor.deposit.currency_selector_v2

import com.quavenor.billing.BillingSnapshot
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem

private class CashboxItemSelector(
    private val viewModel: DepositCurrencySelectorV2ViewModel
) : (BillingSnapshot) -> Unit {

    override fun invoke(snapshot: BillingSnapshot) {
        // If no item matches, first throws NoSuchElementException; the cast throws if the match is
        // not a CashboxItem.
        viewModel.cashboxItem =
            snapshot.cashboxItems.first { it.uniqueId == viewModel.cashboxItem.uniqueId } as CashboxItem
    }
}
