package com.quavenor.portfolio.provider.pending

import com.quavenor.charttools.FunctionAdapter
import com.quavenor.charttools.StrikeItem
import com.quavenor.portfolio.position.Order
import io.reactivex.internal.operators.flowable.f0_2
import io.reactivex.internal.operators.flowable.k_2
import vr.Flowable

/**
 * Turns a snapshot of pending orders into a stream for the single order whose id matches.
 */
internal class PendingPositionProviderGetPendingPosition1(private val provider: PendingPositionProvider, private val id: String) :
    Function1<List<Order>, Flowable<Order>> {
    override fun invoke(orders: List<Order>): Flowable<Order> {
        // An order that we want to receive updates
        val position = orders.find { it.id == id }
        return if (position != null) {
            // Updates are filtered by this id before mapping, so other orders' events never reach
            // the selector.
            val updates = provider.pendingPositionsUpdates
                .filter(StrikeItem(PendingPositionUpdateFilter(id)))
            f0_2(updates, LambdaAdapter(PendingPositionMapper))
                .map(FunctionAdapter(PendingPositionSelector))
                .Q(position)
        } else {
            // No pending order with this id
            @Suppress("UNCHECKED_CAST")
            k_2.c as Flowable<Order>
        }
    }
}
