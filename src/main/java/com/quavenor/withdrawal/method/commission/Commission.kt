package com.quavenor.withdrawal.method.commission

import java.math.BigDecimal

/** The commission of one amount: what the cashier keeps ([commission]) and what the user gets ([amount]). */
data class Commission(
    val commission: BigDecimal,
    val amount: BigDecimal,
    val state: CommissionState
) {
    companion object {
        val EMPTY = Commission(BigDecimal.ZERO, BigDecimal.ZERO, CommissionState.EMPTY)
    }
}
