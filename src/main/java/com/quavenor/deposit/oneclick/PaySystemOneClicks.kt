/*
 * Third map step in PaySystemBankCardFunction, exposing the one-click list that is then searched
 * for the entry with the matching id.
 */
package com.quavenor.deposit.oneclick

import com.quavenor.core.microservices.billing.response.deposit.CashboxCounting
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.OneClick

internal object PaySystemOneClicks : (CashboxCounting) -> List<OneClick> {
    override fun invoke(p1: CashboxCounting): List<OneClick> {
        return p1.oneClicks
    }
}
