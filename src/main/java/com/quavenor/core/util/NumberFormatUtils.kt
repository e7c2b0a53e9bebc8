package com.quavenor.core.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

/** Numbers as the app shows them: a fixed count of decimals, optionally grouped, optionally signed. */
object NumberFormatUtils {

    /** [value] with exactly [digits] decimals; [grouping] puts a comma between thousands. */
    @JvmStatic
    fun format(value: Number, digits: Int, grouping: Boolean): String =
        DecimalFormat(if (grouping) "#,##0" else "0", DecimalFormatSymbols(Locale.US)).apply {
            minimumFractionDigits = digits.coerceAtLeast(0)
            maximumFractionDigits = digits.coerceAtLeast(0)
            roundingMode = RoundingMode.HALF_UP
            isGroupingUsed = grouping
        }.format(value.toDouble())

    /** [sign] followed by the magnitude of [value] with [digits] decimals, and a "%" when [percent]. */
    @JvmStatic
    fun formatWithSign(value: Double, digits: Int, sign: String, percent: Boolean): String =
        sign + format(abs(value), digits, false) + if (percent) "%" else ""

    /** [sign] followed by the magnitude of [value] with [minDigits] to [maxDigits] decimals. */
    @JvmStatic
    fun formatSigned(value: Double, sign: String, minDigits: Int, maxDigits: Int): String =
        sign + DecimalFormat("0", DecimalFormatSymbols(Locale.US)).apply {
            minimumFractionDigits = minDigits
            maximumFractionDigits = maxDigits
            roundingMode = RoundingMode.HALF_UP
        }.format(abs(value))
}
