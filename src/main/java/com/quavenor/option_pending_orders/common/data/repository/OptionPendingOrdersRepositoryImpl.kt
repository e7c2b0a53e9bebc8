/*
 * Serves the pending option orders of the selected balance and sends create, update and cancel
 * calls to the remote requests. The orders come from a lazily built stream: for each new selected
 * balance id it waits until the socket is connected, fetches the initial list and then folds every
 * server change event into it with applyChange. Selecting another balance drops that chain and
 * starts a new one. createOrder reads the selected balance once to send its id with the order.
 */
package com.quavenor.option_pending_orders.common.data.repository

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrder
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.core.manager.AuthManager
import session.SocketConnectionState
import domain.OptionPendingOrdersRepository
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import remote.OptionPendingOrdersRequests
import java.math.BigDecimal

internal class OptionPendingOrdersRepositoryImpl(
    private val requests: OptionPendingOrdersRequests,
    private val featuresProvider: FeaturesProvider,
    private val authManager: AuthManager,
    private val balanceMediator: BalanceMediator,
    private val socketConnectionState: SocketConnectionState
) : OptionPendingOrdersRepository {
    /**
     * The orders of the current balance, requested once the socket is connected, then kept up to
     * date with the server's change events (a queued order is added or replaced, another one goes).
     */
    private val liveStreamSupplier: RxLiveStreamSupplier<List<OptionPendingOrder>, List<OptionPendingOrder>> by lazy {
        // distinctUntilChanged keeps a repeated emission of the same balance from refetching, and
        // switchMap unsubscribes the old balance's chain, so change events for the old balance
        // never reach the new list. Only the first connected state is awaited, so a later
        // reconnect does not refetch here. scan emits the fetched list first, then one list after
        // each change.
        RxLiveStreamSupplier.simple("OptionPendingOrders", balanceMediator.observeSelectedBalance()
            .map { it.id }
            .distinctUntilChanged()
            .switchMap { balanceId ->
                socketConnectionState.isConnected.filter { it }.firstOrError()
                    .flatMap { requests.getPendingOrders(balanceId) }
                    .toFlowable()
                    .switchMap { orders -> requests.orderChanges().scan(orders) { list, order -> applyChange(list, order) } }
            })
    }

    /**
     * firstOrError takes only the balance selected at call time, and fails if the balance stream
     * completes without a value. The server's reply is discarded, so callers learn only success or
     * failure.
     */
    override fun createOrder(
        assetId: Long,
        instrumentType: InstrumentType,
        pendingType: Int,
        direction: OptionPendingOrderDirection,
        amount: BigDecimal,
        minProfit: BigDecimal?,
        createdAtMs: Long,
        expirationSizeMs: Long,
        expireAtMs: Long
    ): Completable =
        balanceMediator.observeSelectedBalance().firstOrError().flatMap { balance ->
            requests.createOrder(balance.id, assetId, instrumentType, pendingType, direction, amount, minProfit,
                createdAtMs, expirationSizeMs, expireAtMs)
        }.ignoreElement()

    /**
     * The response body is dropped; the live stream picks up the changed order through its change
     * events.
     */
    override fun updateOrder(orderId: String, amount: BigDecimal, minProfit: BigDecimal?): Completable =
        requests.updateOrder(orderId, amount, minProfit).ignoreElement()

    /**
     * Each call returns the stream held by the lazily built supplier, so the balance chain is set
     * up on first use.
     */
    override fun getPendingOrders(): Flowable<List<OptionPendingOrder>> {
        return liveStreamSupplier.get()
    }

    override fun cancelOrder(orderId: String): Completable =
        requests.cancelOrder(orderId).ignoreElement()

    companion object {
        /** The list after [order] changed: a queued order is added or replaces the one with its id; another one goes. */
        fun applyChange(orders: List<OptionPendingOrder>, order: OptionPendingOrder): List<OptionPendingOrder> {
            // For example, with orders [A, B]: a queued change to B gives [A, B'], so the changed
            // order moves to the end; a change to B that is not queued gives [A]; an unknown id
            // that is not queued leaves [A, B].
            val others = orders.filter { it.id != order.id }
            return if (order.isQueued) others + order else others
        }
    }
}
