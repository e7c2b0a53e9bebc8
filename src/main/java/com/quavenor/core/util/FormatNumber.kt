package com.quavenor.core.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * This number as field text: a dot as separator, no grouping, at least [precision] decimals; with
 * [enableFraction] a fractional part beyond that is kept (up to 8 decimals, trailing zeros dropped),
 * so 10.0 reads "10" and 2.5 reads "2.5" at precision 0.
 */
fun Double.formatNumber(precision: Int, enableFraction: Boolean = false): String {
    val min = precision.coerceAtLeast(0)
    return DecimalFormat("0", DecimalFormatSymbols(Locale.US)).apply {
        minimumFractionDigits = min
        maximumFractionDigits = if (enableFraction) maxOf(min, 8) else min
        roundingMode = RoundingMode.HALF_UP
        isGroupingUsed = false
    }.format(this)
}

/** [value] as field text ([Double.formatNumber]). */
@JvmName("formatNumberOf")
fun formatNumber(value: Double, precision: Int, enableFraction: Boolean): String =
    value.formatNumber(precision, enableFraction)

/**
 * [value] with exactly [precision] decimals and grouped thousands, put into the currency [mask]
 * ("$%s"); with [showPlus] a positive value gets a "+".
 */
fun formatValue(value: Double, precision: Int, mask: String, showPlus: Boolean): String =
    CurrencyFormatter.formatMoney(value, precision, null, true, showPlus, mask)

/**
 * This amount with exactly [precision] decimals (rounded by [roundingMode]), after the currency
 * [sign] when one is given ("$12.50"); [withComma] groups thousands with commas.
 */
fun java.math.BigDecimal.formatWithCurrency(
    precision: Int,
    sign: String?,
    withComma: Boolean = false,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String {
    val digits = precision.coerceAtLeast(0)
    val text = DecimalFormat(if (withComma) "#,##0" else "0", DecimalFormatSymbols(Locale.US)).apply {
        minimumFractionDigits = digits
        maximumFractionDigits = digits
        isGroupingUsed = withComma
    }.format(setScale(digits, roundingMode))
    return (sign ?: "") + text
}
