package com.quavenor.insurance.data

import com.quavenor.core.util.ApiResponse

/**
 * Payload of the insurance-changed event; both fields may be null.
 */
@ApiResponse
data class InsuranceResult(
    @h6.b_2("amount") val amount: Double?,
    @h6.b_2("currency") val currencyName: String?
)
