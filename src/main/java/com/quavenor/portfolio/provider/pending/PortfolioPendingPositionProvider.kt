/*
 * Adapts the portfolio manager's pending-order streams to PendingPositionProvider: the list stream
 * and the update stream are each mapped to Order-based types, and the single-order lookup uses the
 * interface's default.
 */
package com.quavenor.portfolio.provider.pending

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable

class PortfolioPendingPositionProvider : PendingPositionProvider {
    /**
     * Each call looks up the app again and casts it to IQApp.
     */
    override fun getPendingPositionsUpdates(): Flowable<AudEvent<Order>> =
        (CoreServices.getApp() as IQApp).getPortfolioManager().getPendingOrdersUpdates()
            .map(PendingPositionsUpdatesMapper)

    override fun getPendingPositions(): Flowable<List<Order>> =
        (CoreServices.getApp() as IQApp).getPortfolioManager().getPendingOrders()
            .map(PendingPositionsMapper)

    override fun getPendingPosition(id: String): Flowable<Order> = super.getPendingPosition(id)
}
