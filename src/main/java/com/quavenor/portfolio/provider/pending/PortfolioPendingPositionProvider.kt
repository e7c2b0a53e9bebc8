package com.quavenor.portfolio.provider.pending

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.LambdaFunction
import com.quavenor.instrument.expirations.digital.LambdaMapper
import com.quavenor.portfolio.position.Order
import vr.Flowable

/**
 * Each property getter builds a fresh chain from the portfolio manager.
 */
class PortfolioPendingPositionProvider : PendingPositionProvider {
    /**
     * Each read builds a new stream; reading twice gives two independent subscriptions upstream.
     */
    override val pendingPositionsUpdates: Flowable<AudEvent<Order>>
        get() = (CoreServices.getApp() as IQApp).getPortfolioManager().getPendingOrdersUpdates()
            .map(LambdaFunction(PendingPositionsUpdatesMapper, 15))

    override val pendingPositions: Flowable<List<Order>>
        get() = (CoreServices.getApp() as IQApp).getPortfolioManager().getPendingOrders()
            .map(LambdaMapper(PendingPositionsMapper, 19))

    /**
     * Forwards to the PendingPositionProvider default without changing its behaviour.
     */
    override fun getPendingPosition(id: String): Flowable<Order> = super.getPendingPosition(id)
}
