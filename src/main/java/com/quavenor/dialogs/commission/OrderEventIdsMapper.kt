/*
 * Extracts each order's raw-event instrument active ID, keeping the orders' sequence and any
 * duplicates.
 */
package com.quavenor.dialogs.commission

import com.quavenor.core.microservices.portfolio.response.OrdersResponse

internal object OrderEventIdsMapper : (OrdersResponse) -> List<Int> {

    override fun invoke(orders: OrdersResponse): List<Int> {
        return orders.orders.map {
            it.rawEvent.instrumentActiveId
        }
    }
}
