package com.quavenor.core.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * This number as the text a request carries: [precision] decimals with a dot, rounded down when
 * [roundDown] (so an amount never exceeds what was chosen), else half up; [grouping] groups the
 * thousands with commas, [keepZeros] keeps trailing zeros of the decimals; [mask] (a currency
 * mask with "%s" for the number) wraps the text when given.
 */
fun Double.formatDecimal(precision: Int, mask: String?, roundDown: Boolean, grouping: Boolean, keepZeros: Boolean): String {
    val rounded = BigDecimal.valueOf(this).setScale(precision, if (roundDown) RoundingMode.DOWN else RoundingMode.HALF_UP)
    val text = CurrencyFormatter.format(rounded, precision, keepZeros, grouping)
    return if (mask != null) mask.replace("%s", text) else text
}
