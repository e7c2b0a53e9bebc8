package com.quavenor.balance

import balanceapi.BalanceCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** The margin-level gauge: full up to 50, falling linearly to empty at 100, empty above it or when unknown. */
class BalanceCalculatorImplTest {

    private val calculator: BalanceCalculator = BalanceCalculatorImpl()

    private fun percent(value: String?) = calculator.calculatePercent(value?.let(::BigDecimal)).value

    @Test
    fun fullUpToFiftyThenLinearToEmptyAtHundred() {
        assertEquals(100, percent("10"))
        assertEquals(100, percent("50"))
        assertEquals(50, percent("75"))
        assertEquals(80, percent("60.3"))
        assertEquals(0, percent("100"))
    }

    @Test
    fun emptyAboveHundredOrWithoutValue() {
        assertEquals(0, percent("100.5"))
        assertEquals(0, percent(null))
    }
}
