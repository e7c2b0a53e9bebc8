package com.quavenor.portfolio

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.portfolio.position.Order
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import io.reactivex.Flowable

/** A pending order that appeared. */
interface AudCreated {
    val position: Order
}

/** A pending order that changed, with its state before the change. */
interface AudUpdated {
    val oldPosition: Order
    val position: Order
}

/** A pending order that went away, as it was last. */
interface AudRemoved {
    val position: Order
}

/** Whether the order is closed (filled, canceled or rejected), by its flag or its status. */
fun Order.isClosed(): Boolean = isClosed || status in OrderStatus.END_STATUSES

/** The order (or position) an add/update/delete event carries. */
val <T> AudEvent<T>.position: T
    get() = item

/** An order that appeared while its list was followed. */
class AudCreatedEvent(override val position: Order) : AudEvent<Order>(Type.ADD, position), AudCreated

/** An order that changed, with what it was before. */
class AudUpdatedEvent(override val oldPosition: Order, override val position: Order) : AudEvent<Order>(Type.UPDATE, position), AudUpdated

/** An order that went away, as it was last. */
class AudRemovedEvent(override val position: Order) : AudEvent<Order>(Type.DELETE, position), AudRemoved

/**
 * The pending orders' events with what each order was before: the orders the stream starts with
 * (its adds) are only remembered; a change of an order not known yet is its creation, of a known one
 * an update (a filled order's delete too, so its execution reads as working to closed); any other
 * delete is a removal.
 */
fun Flowable<AudEvent<Order>>.withChanges(): Flowable<AudEvent<Order>> = Flowable.defer {
    val known = HashMap<String, Order>()
    map { event ->
        val order = event.item
        val old = known[order.id]
        when (event.type) {
            AudEvent.Type.ADD -> event.also { known[order.id] = order }
            AudEvent.Type.UPDATE -> {
                known[order.id] = order
                if (old == null) AudCreatedEvent(order) else AudUpdatedEvent(old, order)
            }
            AudEvent.Type.DELETE -> {
                known.remove(order.id)
                if (old != null && order.status in OrderStatus.DEFERRED_EXECUTED_STATUSES) AudUpdatedEvent(old, order) else AudRemovedEvent(old ?: order)
            }
        }
    }
}
