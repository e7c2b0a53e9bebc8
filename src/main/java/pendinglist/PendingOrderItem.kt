package pendinglist

import com.quavenor.portfolio.position.Order

/** A pending-page row for one pending [order]. */
interface PendingOrderItem : PendingItem {
    val order: Order
}
