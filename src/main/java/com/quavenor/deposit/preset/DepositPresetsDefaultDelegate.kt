/*
 * Turns the stored deposit amounts for the selected currency into preset items. It looks up the
 * deposits by the currency's name and keeps those that pass the data source's validity predicate.
 * Each remaining deposit becomes a PresetItem, marked selected when its amount equals
 * selectedAmount.
 */
package com.quavenor.deposit.preset

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import depositinfo.DepositsInfo
import depositpresets.DepositPresetsDataSource
import depositpresets.DepositPresetsDelegate

class DepositPresetsDefaultDelegate(
    private val dataSource: DepositPresetsDataSource
) : DepositPresetsDelegate {

    /**
     * Returns null when depositsByCurrency is null or has no entry for the currency name. The
     * sequence is lazy, so the predicate and mapping run only as the caller iterates it.
     */
    override fun getPresets(
        selectedAmount: Double?,
        selectedCurrency: CurrencyBilling,
        cashboxItem: CashboxItem,
        depositsInfo: DepositsInfo
    ) = depositsInfo.deposits.depositsByCurrency?.get(selectedCurrency.name)
        ?.asSequence()
        ?.filter(dataSource.isValidPredicate(selectedCurrency, depositsInfo, cashboxItem))
        ?.map { deposit ->
            PresetItem(
                deposit = deposit,
                amountData = AmountDataBilling(selectedCurrency),
                isSelected = selectedAmount == deposit.amount
            )
        }
}
