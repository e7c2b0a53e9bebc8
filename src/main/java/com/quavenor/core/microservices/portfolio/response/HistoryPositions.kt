/*
 * Holds one page of portfolio positions along with its offset and limit.
 */
package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

data class HistoryPositions(
    @SerializedName("offset")
    val offset: Int = 0,
    @SerializedName("limit")
    private val limit: Int = 0,
    @SerializedName("positions")
    val positions: List<PortfolioPosition> = emptyList()
)
