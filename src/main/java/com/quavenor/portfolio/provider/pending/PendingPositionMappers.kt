package com.quavenor.portfolio.provider.pending

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter

/** Keeps the events of the order with this id. */
internal class PendingPositionUpdateFilter(private val id: String) : (AudEvent<Order>) -> Boolean {
    override fun invoke(event: AudEvent<Order>): Boolean = event.item.id == id
}

/** True while the order is still there: its stream ends at its delete event. */
internal object PendingPositionMapper : (AudEvent<Order>) -> Boolean {
    override fun invoke(event: AudEvent<Order>): Boolean = event.type != AudEvent.Type.DELETE
}

/** The order an event carries. */
internal object PendingPositionSelector : (AudEvent<Order>) -> Order {
    override fun invoke(event: AudEvent<Order>): Order = event.item
}

/** Wraps the server order of an event in the app's [Order]. */
internal object PendingPositionsUpdatesMapper : (AudEvent<PortfolioOrder>) -> AudEvent<Order> {
    override fun invoke(event: AudEvent<PortfolioOrder>): AudEvent<Order> =
        AudEvent(event.type, PortfolioOrderAdapter(event.item))
}

/** Wraps each server order of a list in the app's [Order]. */
internal object PendingPositionsMapper : (List<PortfolioOrder>) -> List<Order> {
    override fun invoke(orders: List<PortfolioOrder>): List<Order> = orders.map { PortfolioOrderAdapter(it) }
}
