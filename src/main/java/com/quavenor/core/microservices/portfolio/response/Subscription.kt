package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to subscribe-positions, subscribe-orders and subscribe-assets: the id of the portfolio
 * subscription. The matching state events carry the same subscription_id, and [filter] keeps only
 * those.
 */
data class Subscription(
    @SerializedName("subscription_id") val subscriptionId: Long = -1L
) {
    /** Passes a state event only when it belongs to this subscription. */
    @Transient
    var filter: (Any) -> Boolean = { event -> subscriptionIdOf(event) == subscriptionId }

    companion object {
        private fun subscriptionIdOf(event: Any): Long = when (event) {
            is PositionsState -> event.subscriptionId
            is OrdersState -> event.subscriptionId
            is AssetsState -> event.subscriptionId
            else -> -1L
        }
    }
}
