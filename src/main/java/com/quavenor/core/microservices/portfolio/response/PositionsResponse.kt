package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

/** One page of open positions (get-positions): the positions and the total count. */
data class PositionsResponse(
    @SerializedName("positions") val positions: List<PortfolioPosition> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("limit") val limit: Int = 0
) {
    /** True when the page holds at least one position. */
    val hasItems: Boolean
        get() = positions.isNotEmpty()
}
