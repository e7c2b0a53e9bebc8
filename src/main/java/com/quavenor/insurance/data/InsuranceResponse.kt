/*
 * Holds the parsed insurance option: id and maxAmountUsd may be null, and status defaults to
 * UNDEFINED.
 */
package com.quavenor.insurance.data

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.ApiResponse

@ApiResponse
data class InsuranceResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("status") val status: InsuranceStatus = InsuranceStatus.UNDEFINED,
    @SerializedName("max_amount") val maxAmountUsd: Double? = null,
)
