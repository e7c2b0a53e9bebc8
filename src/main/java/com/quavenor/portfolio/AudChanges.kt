package com.quavenor.portfolio

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.portfolio.position.Order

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

/** Whether the order is closed (filled, canceled or rejected). */
fun Order.isClosed(): Boolean = isClosed

/** The order (or position) an add/update/delete event carries. */
val <T> AudEvent<T>.position: T
    get() = item
