/*
 * Takes a billing snapshot and a cashbox item and delegates to the KYC use case to compute the
 * total restriction, returning its result untyped.
 */
package com.quavenor.deposit.dark.perform

import com.quavenor.billing.BillingSnapshot
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem

class KycTotalRestrictionCombiner(
    private val kycWarningUseCase: KycWarningUseCase
) : (BillingSnapshot, CashboxItem) -> Any {
    override fun invoke(
        snapshot: BillingSnapshot,
        cashboxItem: CashboxItem
    ): Any = kycWarningUseCase.computeTotalRestriction(snapshot, cashboxItem)
}
