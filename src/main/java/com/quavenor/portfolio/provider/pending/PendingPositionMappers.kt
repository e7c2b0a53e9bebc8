package com.quavenor.portfolio.provider.pending

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** Keeps the events of the order with this id. */
internal class PendingPositionUpdateFilter(private val id: String) : Predicate<AudEvent<Order>> {
    override fun test(event: AudEvent<Order>): Boolean = event.item.id == id
}

/** True while the order is still there: its stream ends at its delete event. */
internal object PendingPositionMapper : Predicate<AudEvent<Order>> {
    override fun test(event: AudEvent<Order>): Boolean = event.type != AudEvent.Type.DELETE
}

/** The order an event carries. */
internal object PendingPositionSelector : Function<AudEvent<Order>, Order> {
    override fun apply(event: AudEvent<Order>): Order = event.item
}

/** Wraps the server order of an event in the app's [Order]. */
internal object PendingPositionsUpdatesMapper : Function<AudEvent<PortfolioOrder>, AudEvent<Order>> {
    override fun apply(event: AudEvent<PortfolioOrder>): AudEvent<Order> =
        AudEvent(event.type, PortfolioOrderAdapter(event.item))
}

/** Wraps each server order of a list in the app's [Order]. */
internal object PendingPositionsMapper : Function<List<PortfolioOrder>, List<Order>> {
    override fun apply(orders: List<PortfolioOrder>): List<Order> = orders.map { PortfolioOrderAdapter(it) }
}
