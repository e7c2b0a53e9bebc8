package com.quavenor.core.util

import java.math.BigDecimal

/** The amount with [minorUnits] decimals (rounded half-up), thousands unseparated. */
fun Double.formatAmount(minorUnits: Int = 2): String =
    CurrencyFormatter.format(BigDecimal.valueOf(this), minorUnits.coerceAtLeast(0), true, false)

/** [value] with at least [minDigits] and at most [maxDigits] decimals, thousands unseparated. */
fun formatAmount(value: Double, minDigits: Int, maxDigits: Int): String =
    java.text.DecimalFormat().apply {
        isGroupingUsed = false
        minimumFractionDigits = minDigits
        maximumFractionDigits = maxDigits
        roundingMode = java.math.RoundingMode.HALF_UP
    }.format(value)
