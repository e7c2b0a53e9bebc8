package com.quavenor.core.util

import com.quavenor.core.microservices.configuration.response.Currency
import features.FeaturesProvider

/** [CurrencyFormatter.formatMoney] of this amount. */
fun Double.formatNumber(precision: Int, code: String?, withComma: Boolean, showPlus: Boolean, mask: String?): String =
    CurrencyFormatter.formatMoney(this, precision, code, withComma, showPlus, mask)

/** This amount in [currency] ([MoneyFormatter.formatCurrency]). */
fun Double.formatCurrency(currency: Currency): String = MoneyFormatter.formatCurrency(this, currency)

/** Whether a trade's result is shown as the whole return (investment plus profit): the "total-profit" feature. */
fun FeaturesProvider.isTotalProfitEnabled(): Boolean = isEnabled("total-profit")
