/*
 * Formats the profit amount and percentage texts for an amount and a commission.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.PercentUtils

internal fun profitAmountTexts(amount: Double, commission: Int, currency: Currency?): Pair<String, String> {
    val orDefault = commission.toDouble()
    // For example, amount 10 and commission 20 give (200 - 20) * 10 / 100 = 18 and a percentage of
    // 100 - 20 = 80.
    return Pair(CurrencyFormatter.format((200.0 - orDefault) * amount / 100.0, currency, true, false, 4), PercentUtils.format(100.0 - orDefault, false))
}
