/*
 * First map step in PaySystemBankCardFunction, turning each cashbox stream item into its
 * cashboxData.
 */
package com.quavenor.deposit.oneclick

import billing.BenefitItem
import billing.DelegateIdProvider

internal object PaySystemCashboxData : (BenefitItem) -> DelegateIdProvider {
    override fun invoke(p1: BenefitItem): DelegateIdProvider {
        return p1.cashboxData
    }
}
