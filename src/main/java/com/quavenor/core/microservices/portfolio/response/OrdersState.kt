package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

/** The orders-state event: the current state of the orders of one subscription. */
data class OrdersState(
    @SerializedName("subscription_id") val subscriptionId: Long = -1L,
    @SerializedName("orders") val orders: List<PortfolioOrder> = emptyList()
)
