/*
 * Turns a list of pending orders into an update stream for the one order with the given id, or an
 * empty stream when no order matches.
 */
package com.quavenor.portfolio.provider.pending

import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable

internal class PendingPositionProviderGetPendingPosition1(private val provider: PendingPositionProvider, private val id: String) :
    Function1<List<Order>, Flowable<Order>> {
    override fun invoke(orders: List<Order>): Flowable<Order> {
        // An order that we want to receive updates
        val position = orders.find { it.id == id }
        return if (position != null) {
            val updates = provider.getPendingPositionsUpdates()
                .filter(PendingPositionUpdateFilter(id))
            // The order found in the list is emitted first, then the filtered updates follow, and
            // the stream completes at the first update that PendingPositionMapper rejects.
            updates.takeWhile(PendingPositionMapper)
                .map(PendingPositionSelector)
                .startWith(position)
        } else {
            // No pending order with this id
            io.reactivex.Flowable.empty()
        }
    }
}
