/*
 * Supplies a BalanceProvider by creating a new k1_2 on each call.
 */
package com.quavenor.balance

import balanceapi.BalanceProvider

import com.braintreepayments.api.k1_2

interface BalanceComponent : BalanceProvider {
    companion object {
        fun create(): BalanceProvider = k1_2()
    }
}
