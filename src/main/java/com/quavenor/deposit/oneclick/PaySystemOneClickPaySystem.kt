/*
 * Final map step in PaySystemBankCardFunction, returning the one-click's paySystem, or an empty
 * string when it is null.
 */
package com.quavenor.deposit.oneclick

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.OneClick

internal object PaySystemOneClickPaySystem : (OneClick) -> String {
    override fun invoke(p1: OneClick): String {
        return p1.paySystem.orEmpty()
    }
}
