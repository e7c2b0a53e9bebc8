package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

/** The user's orders as get-orders returns them. */
data class OrdersResponse(
    @SerializedName("orders") val orders: List<PortfolioOrder> = emptyList()
) {
    /** True when there is at least one order. */
    val hasItems: Boolean
        get() = orders.isNotEmpty()
}
