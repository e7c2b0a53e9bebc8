/*
 * Builds the currency list from the view model's currencies, marking as selected each item whose
 * id equals the selected currency's id.
 */
package com.quavenor.deposit.currency_selector_v2

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.util.Optional

private class CurrencyItemsMapper(
    private val viewModel: DepositCurrencySelectorV2ViewModel
) : (Optional<CurrencyBilling>) -> List<CurrencyItem> {

    override fun invoke(selectedCurrencyOpt: Optional<CurrencyBilling>): List<CurrencyItem> {
        // With no selection the value is null, so no item is marked.
        return viewModel.currencies.map { billing ->
            CurrencyItem(
                billing,
                selectedCurrencyOpt.value?.id == billing.id
            )
        }
    }
}
