/*
 * Maps a percentage to a score that falls from 100 at 50 or below to 0 at 100, while null and any
 * value above 100 give 0.
 */
package com.quavenor.balance.calculator

import balanceapi.BalanceCalculator
import com.quavenor.core.util.Optional
import java.math.BigDecimal
import kotlin.math.max

class BalanceCalculatorImpl : BalanceCalculator {
    override fun calculatePercent(percent: BigDecimal?): Optional<Int> =
        if (percent != null) {
            val value = percent.toDouble()
            Optional.of(
                if (value > 100.0) {
                    0
                } else {
                    val normalizedValue = max(value, 50.0)
                    // For example, 75 gives 100 - (25 / 50 * 100) = 50, and 30 is raised to 50 and
                    // gives 100.
                    100 - ((normalizedValue - 50.0) / 50.0 * 100.0).toInt()
                }
            )
        } else {
            Optional.of(0)
        }
}
