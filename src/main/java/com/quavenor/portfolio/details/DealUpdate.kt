package com.quavenor.portfolio.details

import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position

/** What became of a deal shown in the details: its pending order, or the position it opened. */
sealed class DealUpdate {
    class OrderPending(val order: Order) : DealUpdate()

    class PositionAvailable(val position: Position) : DealUpdate()
}
