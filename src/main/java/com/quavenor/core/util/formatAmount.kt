package com.quavenor.core.util

import java.math.BigDecimal

/** The amount with [minorUnits] decimals (rounded half-up), thousands unseparated. */
fun Double.formatAmount(minorUnits: Int = 2): String =
    CurrencyFormatter.format(BigDecimal(this), minorUnits.coerceAtLeast(0), true, false)
