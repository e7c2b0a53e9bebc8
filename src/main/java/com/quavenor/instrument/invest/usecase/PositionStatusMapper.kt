/*
 * Maps an order update to its status paired with its id as a Long, or null when the id isn't
 * numeric.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.portfolio.position.Order

object PositionStatusMapper : Function1<Order, Pair<OrderStatus, Long?>> {
    override fun invoke(it: Order) = it.status to it.id.toLongOrNull()
}
