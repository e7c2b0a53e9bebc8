package com.quavenor.core.util

/** Money amounts shown in their currency. */
object MoneyFormatter {
    /** [amount] of [currency] with two decimals, grouped; [not] leaves out the plus sign of a positive amount. */
    @JvmStatic
    fun format(amount: Double, currency: String, not: Boolean = true): String =
        CurrencyFormatter.formatMoney(amount, 2, currency, true, !not, null)

    /** [amount] with exactly [precision] decimals, no grouping ("1.23456"). */
    @JvmStatic
    fun format(amount: Double, precision: Int): String = CurrencyFormatter.format(amount, precision)

    /** [amount] in [currency]: its decimals, in its mask ("$12.50"). */
    @JvmStatic
    fun formatCurrency(amount: Double, currency: com.quavenor.core.microservices.configuration.response.Currency): String =
        CurrencyFormatter.formatMoney(amount, currency.minorUnits, currency.code, true, false, currency.mask)
}
