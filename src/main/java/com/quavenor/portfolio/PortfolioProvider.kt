package com.quavenor.portfolio

import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** The horizontal portfolio's view of [PortfolioManager]: the open positions and the pending orders. */
object PortfolioProvider {
    fun positions(): Flowable<List<Position>> = PortfolioManager.Impl.getOpenPositionsList()

    /** The pending orders; empty until the first list comes (none may come while there are none). */
    fun orders(): Flowable<List<Order>> = PortfolioManager.Impl.getPendingPositions().startWith(emptyList<Order>())
}
