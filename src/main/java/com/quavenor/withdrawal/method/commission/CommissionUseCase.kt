package com.quavenor.withdrawal.method.commission

import java.math.BigDecimal
import java.math.RoundingMode

/** The commission of a payout method, in percent of the amount. */
class CommissionUseCase(private val percent: BigDecimal) {

    /** No amount, no commission; else [percent] of it (two decimals), shown while not zero. */
    fun calculate(amount: BigDecimal?): Commission {
        if (amount == null) return Commission.EMPTY
        val commission = amount.multiply(percent).divide(HUNDRED, 2, RoundingMode.HALF_UP)
        val state = CommissionState(
            show = commission.signum() != 0,
            value = commission.toPlainString(),
            rawValue = commission,
            description = null
        )
        return Commission(commission, amount.subtract(commission), state)
    }

    private companion object {
        val HUNDRED: BigDecimal = BigDecimal.valueOf(100)
    }
}

/** Makes the commission rule of a payout method. */
class CommissionUseCaseFactory {
    fun create(percent: Double): CommissionUseCase = CommissionUseCase(BigDecimal.valueOf(percent))

    /** A saved destination's commissions by kind; the largest one applies. */
    fun create(percents: Map<String, Double>?): CommissionUseCase = create(percents?.values?.maxOrNull() ?: 0.0)
}
