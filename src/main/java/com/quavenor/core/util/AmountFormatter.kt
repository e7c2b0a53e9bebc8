package com.quavenor.core.util

/** Amounts and prices shown with a fixed count of decimals. */
object AmountFormatter {

    /** [value] with exactly [minorUnits] decimals, thousands grouped. */
    @JvmStatic
    fun format(value: Double, minorUnits: Int): String = NumberFormatUtils.format(value, minorUnits, true)

    /** [value] as money of [currency], with up to [precision] decimals and a plus sign when [showPlus]. */
    @JvmStatic
    fun formatMoney(value: java.math.BigDecimal, currency: com.quavenor.core.microservices.configuration.response.Currency, showPlus: Boolean, precision: Int): String =
        CurrencyFormatter.formatMoney(value.toDouble(), minOf(precision, currency.minorUnits), currency.code, true, showPlus, currency.mask)

    /**
     * [value] as money of [currency] with two decimals, grouped; [showPlus] adds a plus to a positive
     * value. The unused [minorUnits] and [defaults] stand where the compiled code passed zero and its
     * default-argument mask.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun format(value: Double, minorUnits: Int, currency: String, withComma: Boolean, showPlus: Boolean, mask: String?, defaults: Int): String =
        CurrencyFormatter.formatMoney(value, 2, currency, withComma, showPlus, mask)

    /** [value] with [minFraction] to [maxFraction] decimals, thousands grouped. */
    @JvmStatic
    fun formatDecimal(value: Double, minFraction: Int, maxFraction: Int): String =
        java.text.DecimalFormat("#,##0", java.text.DecimalFormatSymbols(java.util.Locale.US)).apply {
            minimumFractionDigits = minFraction
            maximumFractionDigits = maxFraction
        }.format(value)
}
