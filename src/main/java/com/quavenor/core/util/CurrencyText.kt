package com.quavenor.core.util

/** Number formats inside a currency's mask (the mask holds `%s` where the number goes). */
object CurrencyText {
    /** "$%s" with "%.2f" gives "$%.2f"; an empty mask leaves the bare number format. */
    @JvmStatic
    fun applyMask(mask: String, numberFormat: String): String =
        if (mask.isEmpty()) numberFormat else mask.replace("%s", numberFormat)
}
