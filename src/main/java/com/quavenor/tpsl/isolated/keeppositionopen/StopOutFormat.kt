/*
 * Formats a number within a range of decimals: it formats at the maximum, then pads with zeros up
 * to the minimum.
 */
package com.quavenor.tpsl.isolated.keeppositionopen

import com.quavenor.core.util.CurrencyFormatter
import java.math.BigDecimal

/** [value] with at least [minDecimals] and at most [maxDecimals] decimals. */
internal fun CurrencyFormatter.formatNumber(value: Double, minDecimals: Int, maxDecimals: Int): String {
    val text = format(BigDecimal.valueOf(value), maxDecimals, false, false)
    val decimals = text.substringAfter('.', "").length
    // With minDecimals 2, "12.5" becomes "12.50" and "12" becomes "12.00" (the point is added
    // first).
    return if (decimals >= minDecimals) text
    else (if (decimals == 0) "$text." else text) + "0".repeat(minDecimals - decimals)
}
