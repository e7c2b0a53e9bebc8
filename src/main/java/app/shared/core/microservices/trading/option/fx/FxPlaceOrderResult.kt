package app.shared.core.microservices.trading.option.fx

/** Answer to placing an FX option order: the id of the new order. */
data class FxPlaceOrderResult(val orderId: Long)
