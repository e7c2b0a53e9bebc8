package com.quavenor.billing

import com.quavenor.core.microservices.billing.response.deposit.CashboxBillingRestriction
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem

/** The cashier's limits and entries (methods) as the deposit screens read them at one moment. */
data class BillingSnapshot(val limits: Limits, val cashboxItems: List<CashboxItem> = emptyList()) {

    data class Limits(val cashboxLimit: CashboxLimit, val depositLimit: DepositLimit)

    /** The pay systems the cashier restricts (get-cashbox-counting's billing_restrictions). */
    data class CashboxLimit(val restrictions: List<CashboxBillingRestriction>) {
        fun isRestricted(item: CashboxItem): Boolean = restrictions.any { it.paySystemId == item.longId }
    }

    /** What may still be deposited, by currency name (the method's AML limits); null when unlimited. */
    data class DepositLimit(val remainingDepositLimit: Map<String, Double>?)
}
