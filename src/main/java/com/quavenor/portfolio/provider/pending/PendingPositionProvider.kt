package com.quavenor.portfolio.provider.pending

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable

/**
 * Pending orders: their list, add/update/delete events, and one order followed by id.
 */
interface PendingPositionProvider {
    fun getPendingPositionsUpdates(): Flowable<AudEvent<Order>>

    fun getPendingPositions(): Flowable<List<Order>>

    /** The order with this id and its later updates; empty if there is no such order now. */
    fun getPendingPosition(id: String): Flowable<Order> =
        getPendingPositions()
            .take(1)
            .concatMap { PendingPositionProviderGetPendingPosition1(this, id)(it) }
}
