package com.quavenor.core.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Number formats with a fixed count of decimals. */
object DecimalFormatUtils {

    /** "0.00…" with exactly [precision] decimals, a dot as separator and no grouping. */
    @JvmStatic
    fun createDecimalFormat(precision: Int): DecimalFormat =
        DecimalFormat("0", DecimalFormatSymbols(Locale.US)).apply {
            minimumFractionDigits = precision.coerceAtLeast(0)
            maximumFractionDigits = precision.coerceAtLeast(0)
            roundingMode = RoundingMode.HALF_UP
            isGroupingUsed = false
        }
}
