package com.quavenor.portfolio.list

import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import openlist.OpenGroupItem
import openlist.OpenPositionItem
import pendinglist.PendingOrderItem

/** The portfolio's rows, named after their assets: what [PortfolioListStreams] groups and the horizontal portfolio's margin tab shows. */

/** An open position under its asset's group; [name] is the asset's display name. */
data class OpenPositionRow(override val position: Position, val name: String) : OpenPositionItem {
    override val id: String get() = "position:${position.id}"
}

/** The open positions of one asset; [expanded] when its positions are listed under it. */
data class OpenGroupRow(
    override val id: String,
    val name: String,
    override val positions: List<OpenPositionRow>,
    val expanded: Boolean
) : OpenGroupItem {
    /** The sum of the positions' PnL. */
    val pnl: Double get() = positions.sumOf { it.position.netDelta }
}

/** A pending order; [name] is its asset's display name. */
data class PendingOrderRow(override val order: Order, val name: String) : PendingOrderItem {
    override val id: String get() = "order:${order.id}"
}
