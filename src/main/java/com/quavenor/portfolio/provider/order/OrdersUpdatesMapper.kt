/*
 * Acts as a stateless RxJava mapping function, so one shared object can be passed to map on any
 * order stream.
 */
package com.quavenor.portfolio.provider.order

import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter
import io.reactivex.functions.Function

/** Wraps a server order in the app's [Order]. */
internal object OrdersUpdatesMapper : Function<PortfolioOrder, Order> {
    /**
     * Each call makes a new adapter.
     */
    override fun apply(order: PortfolioOrder): Order = PortfolioOrderAdapter(order)
}
