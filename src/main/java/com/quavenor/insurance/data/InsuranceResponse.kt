package com.quavenor.insurance.data

import com.quavenor.core.util.ApiResponse

/**
 * Status defaults to UNDEFINED; id and max amount default to null.
 */
@ApiResponse
data class InsuranceResponse(
    @h6.b_2("id") val id: Long? = null,
    @h6.b_2("status") val status: InsuranceStatus = InsuranceStatus.UNDEFINED,
    @h6.b_2("max_amount") val maxAmountUsd: Double? = null,
)
