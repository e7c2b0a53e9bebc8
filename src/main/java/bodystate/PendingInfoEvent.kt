package bodystate

import com.quavenor.portfolio.position.Order
import details.BodyState

/** The body of a margin pending order's details: when it was placed and its leverage (either empty: that row hidden), and the [order]. */
data class PendingInfoEvent(val pendingOrderTime: String, val leverage: String, val order: Order) : BodyState
