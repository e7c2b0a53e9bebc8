/*
 * Function object that takes a DelegateIdProvider and returns its counting value, the
 * CashboxCounting that provider holds.
 */
package com.quavenor.deposit.oneclick

import com.quavenor.core.microservices.billing.response.deposit.CashboxCounting
import billing.DelegateIdProvider

private object BillingInfoCounting : (DelegateIdProvider) -> CashboxCounting {
    override fun invoke(p1: DelegateIdProvider): CashboxCounting {
        return p1.counting
    }
}
