package com.quavenor.portfolio.server

import com.google.gson.JsonObject
import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.microservices.portfolio.PortfolioRequestsImpl
import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.core.microservices.portfolio.response.OrderKind
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.portfolio.response.PositionsState
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.UnicastProcessor

/**
 * The user's portfolio as the portfolio service keeps it, for the selected balance: open
 * positions and pending orders (the current ones, then each change), orders as they change, and
 * the live totals of asset groups, positions and orders. Each stream follows the balance the user
 * selects.
 */
class ServerPortfolio(
    private val requests: IPortfolioRequests,
    private val balanceIds: Flowable<Long>,
    private val userId: () -> Long
) {

    /** The instrument types the portfolio is asked about. */
    private val instrumentTypes: List<InstrumentType> =
        InstrumentType.values().filter { it != InstrumentType.UNKNOWN }

    /** Open positions: the current ones as adds, then every change (a position not seen before as an add, a closed one as a delete). */
    fun observePositionEvents(): Flowable<AudEvent<PortfolioPosition>> = positionEvents(false)

    private fun positionEvents(markEmpty: Boolean): Flowable<AudEvent<PortfolioPosition>> = balanceIds.switchMap { balanceId ->
        val seen = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
        val (buffered, connection) = followedNow(Flowable.merge(instrumentTypes.map { type ->
            requests.observePositionChanges(type, balanceId, userId())
        }).filter { it.balanceId == balanceId || it.balanceId < 0 })
        val current = requests.getPositions(null, balanceId, 0)
            .flattenAsFlowable { response -> response.positions.map { seen += it.id; AudEvent(AudEvent.Type.ADD, it) } }
            .concatWith(Flowable.just(AudEvent(AudEvent.Type.DELETE, PortfolioPosition(rawEvent = JsonObject()))).filter { markEmpty && seen.isEmpty() })
        val changes = buffered
            .map { position ->
                val type = when {
                    position.status == PortfolioPosition.Status.CLOSED -> AudEvent.Type.DELETE
                    seen.add(position.id) -> AudEvent.Type.ADD
                    else -> AudEvent.Type.UPDATE
                }
                AudEvent(type, position)
            }
        current.concatWith(changes).doFinally { connection.dispose() }
    }

    /** As [observePositionEvents], with a delete of no position (one with no id and an empty raw event, which the position adapter needs) when none is open, so that a list built from them is known empty too. */
    fun observePositionUpdates(): Flowable<AudEvent<PortfolioPosition>> = positionEvents(true)

    /** Pending (deferred) orders: the current ones as adds, then every change (an ended order as a delete). */
    fun getPendingOrdersUpdates(): Flowable<AudEvent<PortfolioOrder>> = balanceIds.switchMap { balanceId ->
        val (buffered, connection) = followedNow(pendingOrderChanges(balanceId))
        val current = requests.getOrders(null, balanceId, OrderKind.DEFERRED)
            .flattenAsFlowable { response -> response.orders.map { AudEvent(AudEvent.Type.ADD, it) } }
        current.concatWith(buffered).doFinally { connection.dispose() }
    }

    /** [changes] followed from now and held until the returned stream takes them (once), so none is lost while a snapshot is asked; the Disposable ends the following. */
    private fun <T : Any> followedNow(changes: Flowable<T>): Pair<Flowable<T>, Disposable> {
        val held = UnicastProcessor.create<T>()
        return held to changes.subscribe({ held.onNext(it) }, { held.onError(it) }, { held.onComplete() })
    }

    private fun pendingOrderChanges(balanceId: Long): Flowable<AudEvent<PortfolioOrder>> =
        requests.observeOrderChanges(balanceId, userId(), OrderKind.DEFERRED, instrumentTypes)
            .map { order ->
                val ended = order.status in ENDED
                AudEvent(if (ended) AudEvent.Type.DELETE else AudEvent.Type.UPDATE, order)
            }

    /** The pending orders as a list: the current ones (also when there are none), then rebuilt on each change. */
    fun getPendingOrders(): Flowable<List<PortfolioOrder>> = balanceIds.switchMap { balanceId ->
        val (buffered, connection) = followedNow(pendingOrderChanges(balanceId))
        requests.getOrders(null, balanceId, OrderKind.DEFERRED).flatMapPublisher { response ->
            buffered.scan(response.orders.toList()) { list, event ->
                val rest = list.filterNot { it.id == event.item.id }
                if (event.type == AudEvent.Type.DELETE) rest else rest + event.item
            }
        }.doFinally { connection.dispose() }
    }

    /** Every change of any order of the selected balance. */
    fun getOrdersUpdates(): Flowable<PortfolioOrder> = balanceIds.switchMap { balanceId ->
        requests.observeOrderChanges(balanceId, userId(), null, instrumentTypes)
    }

    fun observeGroupedAssets(groupBy: AssetGroupTick.Type): Flowable<AssetsState> =
        balanceIds.switchMap { observeAssetsById(it, groupBy) }

    fun observeAssetsById(balanceId: Long, groupBy: AssetGroupTick.Type): Flowable<AssetsState> =
        requests.subscribeAssets(balanceId, groupBy)
            .flatMapPublisher { subscription -> requests.observeAssetsState(subscription).filter { subscription.filter(it) } }

    fun observePositionsAssets(ids: Set<String>): Flowable<PositionsMath> =
        requests.subscribePositions(ids)
            .flatMapPublisher { subscription -> requests.observePositionsState(subscription).filter { subscription.filter(it) } }
            .map { state: PositionsState -> PositionsMath(state.positions) }

    fun observeOrdersAssets(ids: Set<String>): Flowable<OrdersMath> =
        requests.subscribeOrders(ids)
            .flatMapPublisher { subscription -> requests.observeOrdersState(subscription).filter { subscription.filter(it) } }
            .map { OrdersMath(it.orders) }

    /** Live figures of chosen positions. */
    class PositionsMath(val items: List<PortfolioPosition>)

    /** Live state of chosen orders. */
    class OrdersMath(val items: List<PortfolioOrder>)

    companion object {
        private val ENDED = com.quavenor.core.microservices.trading.response.order.OrderStatus.END_STATUSES

        /** The app's portfolio, for the balance selected in [BalanceMediator]. */
        val instance: ServerPortfolio by lazy {
            ServerPortfolio(
                PortfolioRequestsImpl(),
                BalanceMediator.observeSelectedBalanceId().distinctUntilChanged().replay(1).refCount(),
                { Core.instance.account.userId }
            )
        }
    }
}
