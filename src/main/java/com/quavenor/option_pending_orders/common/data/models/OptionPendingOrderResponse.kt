/*
 * Wraps one order under the "order" key. If the key is absent, the result is a default
 * OptionPendingOrder.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName

data class OptionPendingOrderResponse(
    @SerializedName("order") val order: OptionPendingOrder = OptionPendingOrder()
)
