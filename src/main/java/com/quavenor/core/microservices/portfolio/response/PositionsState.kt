package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

/** The positions-state event: the current state of the positions of one subscription. */
data class PositionsState(
    @SerializedName("subscription_id") val subscriptionId: Long = -1L,
    @SerializedName("positions") val positions: List<PortfolioPosition> = emptyList()
)
