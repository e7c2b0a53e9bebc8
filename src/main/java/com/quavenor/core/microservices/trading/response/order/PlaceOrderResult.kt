package com.quavenor.core.microservices.trading.response.order

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Either key may be absent from the response; that field then stays null.
 */
@StabilityInferred(parameters = 1)
data class PlaceOrderResult(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("order_id")
    val orderId: Long? = null
) {
    /** A result read from text: an order id that is not a number gives null. */
    constructor(orderId: String) : this(orderId = orderId.trim('"').toLongOrNull())
}
