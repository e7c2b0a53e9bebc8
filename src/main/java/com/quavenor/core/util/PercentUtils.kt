package com.quavenor.core.util

import java.math.BigDecimal

/** Percentages as text. */
object PercentUtils {

    /**
     * [value] (already in percent) with at most two decimals and no trailing zeros, then "%"
     * ("80%", "12.5%"); with [showPlus] a positive value gets a "+".
     */
    @JvmStatic
    fun format(value: Double, showPlus: Boolean): String {
        val text = CurrencyFormatter.format(BigDecimal.valueOf(value), 2, withZeros = false, withComma = false)
        return (if (showPlus && value > 0) "+" else "") + text + "%"
    }
}
