package com.quavenor.core.microservices.risks.response.commission

import com.google.gson.annotations.SerializedName

/** Profit percent of spot (at-the-money) digital options of one asset and expiration length. */
data class SpotProfitItem(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("expiration_size") val expirationSize: Long = 0L,
    @SerializedName("profit_percent") val profitPercent: Double = 0.0
)
