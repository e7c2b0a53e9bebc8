package com.quavenor.keyboard

import java.math.BigDecimal
import java.math.RoundingMode

/** The calculator's amount texts. */
object AmountFormatter {

    /**
     * [value] as the calculator's amount text: at most [digits] decimals, trailing zeros dropped,
     * no grouping ("12.5"); put after [prefix] when one is given.
     */
    @JvmStatic
    fun convertToAmount(prefix: String?, digits: Int, value: Double): String {
        val text = BigDecimal.valueOf(value).setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()
        return (prefix ?: "") + text
    }
}
