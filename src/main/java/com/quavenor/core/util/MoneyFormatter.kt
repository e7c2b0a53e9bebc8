package com.quavenor.core.util

/** Money amounts shown in their currency. */
object MoneyFormatter {
    /** [amount] of [currency] with two decimals, grouped; [not] leaves out the plus sign of a positive amount. */
    @JvmStatic
    fun format(amount: Double, currency: String, not: Boolean = true): String =
        CurrencyFormatter.formatMoney(amount, 2, currency, true, !not, null)
}
