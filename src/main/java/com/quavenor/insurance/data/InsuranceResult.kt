package com.quavenor.insurance.data

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.ApiResponse
import com.quavenor.core.util.CurrencyFormatter

/**
 * Payload of the insurance-changed event; both fields may be null.
 */
@ApiResponse
data class InsuranceResult(
    @h6.b_2("amount") val amount: Double?,
    @h6.b_2("currency") val currencyName: String?
) {
    /** The trade room's message for this result: "Insured" and the amount in its currency. */
    val message: LazyString
        get() = LazyString.from(
            R.string.insured_n1,
            CurrencyFormatter.formatMoney(amount ?: 0.0, 2, currencyName, true, false, null)
        )
}
