package com.quavenor.portfolio.provider.order

import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter

/** Wraps a server order in the app's [Order]. */
internal object OrdersUpdatesMapper : (PortfolioOrder) -> Order {
    override fun invoke(order: PortfolioOrder): Order = PortfolioOrderAdapter(order)
}
