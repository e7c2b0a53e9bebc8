package com.quavenor.core.util

import java.math.BigDecimal

/** Money amounts as text (the members the shared input widgets call). */
object CurrencyFormatter {

    /**
     * [currency] rounded to [precision] decimals with a dot as separator. [withZeros] keeps
     * trailing zeros of the decimals ("12.50"), else they are dropped ("12.5"); [withComma] groups
     * the thousands with commas.
     */
    @JvmStatic
    fun format(currency: BigDecimal, precision: Int, withZeros: Boolean, withComma: Boolean): String =
        DecimalFormatUtils.createDecimalFormat(precision).apply {
            if (!withZeros) minimumFractionDigits = 0
            isGroupingUsed = withComma
            groupingSize = 3
        }.format(currency)
}
