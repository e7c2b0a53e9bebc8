package com.quavenor.core.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Number formats with at most a given count of decimals. */
object DecimalUtils {

    /** Up to [maxDigits] decimals (trailing zeros dropped), a dot as separator, no grouping. */
    @JvmStatic
    fun decimalFormat(maxDigits: Int): DecimalFormat =
        DecimalFormat("0", DecimalFormatSymbols(Locale.US)).apply {
            maximumFractionDigits = maxDigits.coerceAtLeast(0)
            roundingMode = RoundingMode.HALF_UP
            isGroupingUsed = false
        }
}
