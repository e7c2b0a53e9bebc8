package com.quavenor.core.microservices.risks.response.custodialfee

import com.google.gson.annotations.SerializedName

/** The custodial fee of one crypto asset, in percent a year. */
data class CustodialFeeData(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("value") val value: Double = 0.0
)
