/*
 * Turns a volume into a whole percentage in an Optional; a null volume gives 0.
 */
package com.quavenor.balance

import balanceapi.BalanceCalculator

import com.quavenor.core.util.Optional

import java.math.BigDecimal

import kotlin.math.max

class BalanceCalculatorImpl : BalanceCalculator {

    // 100 up to START_TICK, falling linearly to 0 at MAX_TICK, 0 above it.
    override fun calculatePercent(volume: BigDecimal?): Optional<Int> {
        return if (volume != null) {
            val doubleVolume = volume.toDouble()
            if (doubleVolume > MAX_TICK) {
                Optional.of(0)
            } else {
                // Volumes below START_TICK clamp to it. For example, 30 gives d 0 and a result of
                // 100, and 75 gives d 50 and a result of 50. For 81.25, d is 62.5, which truncates
                // to 62 and gives 38.
                val d = (max(doubleVolume, START_TICK) - START_TICK) / 50.0 * 100.0
                Optional.of(100 - d.toInt())
            }
        } else {
            Optional.of(0)
        }
    }

    private companion object {
        private const val START_TICK = 50.0
        private const val MAX_TICK = 100.0
    }
}
