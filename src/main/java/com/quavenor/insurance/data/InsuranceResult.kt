package com.quavenor.insurance.data

import com.google.gson.annotations.SerializedName
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.ApiResponse
import com.quavenor.core.util.CurrencyFormatter

/**
 * Payload of the insurance-changed event; both fields may be null.
 */
@ApiResponse
data class InsuranceResult(
    @SerializedName("amount") val amount: Double?,
    @SerializedName("currency") val currencyName: String?
) {
    /** The trade room's message for this result: "Insured" and the amount in its currency. */
    val message: LazyString
        get() = LazyString.from(
            R.string.insured_n1,
            CurrencyFormatter.formatMoney(amount ?: 0.0, 2, currencyName, true, false, null)
        )
}
