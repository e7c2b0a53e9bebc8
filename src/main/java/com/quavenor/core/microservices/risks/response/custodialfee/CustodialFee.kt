package com.quavenor.core.microservices.risks.response.custodialfee

import com.google.gson.annotations.SerializedName

/** Answer to get-custodial-fee: the fee of each asset. */
data class CustodialFee(
    @SerializedName("fees") val fees: List<CustodialFeeData> = emptyList()
)
