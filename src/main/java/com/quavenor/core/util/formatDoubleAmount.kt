package com.quavenor.core.util

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling

/** [value] in [currency]'s mask with at most [maxPrecision] decimals (the currency's minor units), "+" first with [showPlus]. */
fun formatDoubleAmount(value: Double, currency: CurrencyBilling, showPlus: Boolean, maxPrecision: Int): String =
    CurrencyFormatter.formatMoney(value, minOf(currency.minorUnits, maxPrecision), currency.name, true, showPlus, currency.mask)
