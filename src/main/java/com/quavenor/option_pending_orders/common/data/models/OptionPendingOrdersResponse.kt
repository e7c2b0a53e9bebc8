/*
 * Wraps the "orders" array. If the key is absent, orders stays an empty list rather than null.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName

data class OptionPendingOrdersResponse(
    @SerializedName("orders") val orders: List<OptionPendingOrder> = emptyList()
)
