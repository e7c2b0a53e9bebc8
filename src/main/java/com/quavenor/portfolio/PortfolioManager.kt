/*
 * Exposes the app's open positions, pending orders, closed positions, order updates and portfolio
 * figures as RxJava streams. The interface combines five provider interfaces and adds default
 * streams that filter and reshape their output into executions, creations, rejections, and opened
 * or closed positions. CompositePortfolioManager fills in the provider methods by delegating to
 * concrete providers. The Impl object holds one such composite behind a shared single-item stream,
 * switchMaps each call onto it, and caches most results so that subscribers share one upstream.
 * The companion offers static shortcuts, most of which read from Impl.
 */
package com.quavenor.portfolio

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.core.ext.refCounted
import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.provider.closed.ClosedPositionProvider
import com.quavenor.portfolio.provider.closed.ClosedPositionProviderImpl
import com.quavenor.portfolio.provider.closed.SizedClosedPositionProvider
import com.quavenor.portfolio.provider.math.MathProvider
import com.quavenor.portfolio.provider.math.ServerMathProvider
import com.quavenor.portfolio.provider.open.AnalyticsOpenPositionProvider
import com.quavenor.portfolio.provider.open.OpenPositionProvider
import com.quavenor.portfolio.provider.open.PortfolioOpenPositionProvider
import com.quavenor.portfolio.provider.order.PortfolioOrderProvider
import com.quavenor.portfolio.provider.pending.PendingPositionProvider
import com.quavenor.portfolio.provider.pending.PortfolioPendingPositionProvider
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableRefCount
import orders.OrderProvider
import portfolioitems.OrderPortfolioItem
import portfolioitems.PositionPortfolioItem

/**
 * Default methods here build on the provider methods. getPendingPositionExecutions,
 * getPendingPositionCreations and getRejectedOrders read Impl directly rather than the receiver,
 * so on any implementation they reflect the app-wide manager.
 */
interface PortfolioManager : OpenPositionProvider, PendingPositionProvider, ClosedPositionProvider, OrderProvider,
    MathProvider {

    /** The selected balance's portfolio totals, again on each change. */
    fun observeParams(): Flowable<PortfolioMath> = getPortfolioMath(AssetGroupTick.Type.INSTRUMENT_TYPE)

    /**
     * These are static entry points. Most go through Impl, so they share its cached streams.
     */
    companion object {
        const val DEFAULT_VALUE = 0

        /** The open positions, from the app-wide manager. */
        val positions: Flowable<List<Position>> get() = Impl.getOpenPositionsList()

        /** The pending orders, from the app-wide manager. */
        val orders: Flowable<List<Order>> get() = Impl.getPendingPositions()

        /** The open positions that expire (options with an expiration moment). */
        fun expirablePositions(): Flowable<List<Position>> =
            positions.map { list -> list.filter { it.expirationTime > 0L } }

        /**
         * The current PnL ([Position.netDelta]) of those of [positions] still open, on each update of
         * the open positions.
         */
        fun positionsPnl(positions: List<Position>): Flowable<List<w20.PositionPnl>> {
            // Only the ids are kept. Positions are matched by id against each fresh open list, so
            // their current figures are used rather than those of the passed-in objects. A passed
            // position that has since closed drops out, and an empty argument yields empty lists.
            val ids = positions.map { it.id }.toSet()
            // this.positions is the companion's open-positions stream. The bare name would refer
            // to the parameter, which shadows it.
            return this.positions.map { open ->
                open.filter { it.id in ids }.map { w20.PositionPnl(it, it.netDelta) }
            }
        }

        /** The open positions' add/update/delete events (a closed position comes as a delete). */
        fun positionEvents(): Flowable<AudEvent<Position>> = Impl.getOpenPositionsUpdates()

        /** The selected balance's marginal balance, then its changes. */
        fun marginalUpdates(): Flowable<com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance> =
            com.quavenor.core.data.mediators.BalanceMediator.observeSelectedBalanceId()
                .switchMap { com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests.getMarginalBalance(it) }
    }

    /** The open positions' add/update/delete events (a closed position comes as a delete). */
    fun positionEvents(): Flowable<AudEvent<Position>> = getOpenPositionsUpdates()

    /**
     * Each position as it opens, once: the open positions opened (server time) since this call; those already open
     * then are not news. (With no position open, the open list first comes with the new position already in it.)
     */
    fun openedPositions(): Flowable<Position> {
        // The cutoff is taken when this method is called, not when the stream is subscribed, so a
        // late subscription also sees positions opened in between.
        val since = CoreServices.timeManager().currentTime()
        // Every open-list emission is flattened to the positions opened at or after the cutoff,
        // and distinct drops ids already emitted for this subscription. Example: with cutoff 1000,
        // the list [a opened 900, b opened 1200] emits b; a next list [b, c opened 1500] emits
        // only c.
        return getOpenPositionsList().concatMapIterable { open -> open.filter { it.openTime >= since } }.distinct { it.id }
    }

    /** Each position as it closes. */
    fun closedPositions(): Flowable<Position> =
        getOpenPositionsUpdates().filter { it.type == AudEvent.Type.DELETE && it.item.isClosed }.map { it.item }

    /** Each pending order as it is placed. */
    fun orderUpdates(): Flowable<Order> = getPendingPositionCreations()

    /** The portfolio's figures, as they change. */
    fun portfolioChanges(): Flowable<PortfolioMath> = observeParams()

    /**
     * Stream of pending positions that were executed.
     */
    fun getPendingPositionExecutions(): Flowable<Order> = Impl.getPendingPositionsUpdates().withChanges()
        .filter { event ->
            when (event) {
                is AudUpdated -> {
                    val oldPosition = event.oldPosition
                    val newPosition = event.position

                    // An update counts as an execution in two cases: a working order becomes
                    // closed, or a non-working order that carries an execution status becomes
                    // working again. Any other transition is filtered out.
                    when {
                        oldPosition.isWorking() &&
                                (newPosition.isClosed()) -> true
                        !oldPosition.isWorking() &&
                                oldPosition.executionStatus != null &&
                                newPosition.isWorking() -> true
                        else -> false
                    }
                }

                is AudRemoved -> {
                    val oldPosition = event.position

                    // A removal counts only if the removed order was not working and carried an
                    // execution status. Removing a still-working order is not reported here.
                    !oldPosition.isWorking() &&
                        oldPosition.executionStatus != null
                }

                else -> false
            }
        }
        .map { it.position }

    /**
     * Stream of newly created pending positions.
     */
    fun getPendingPositionCreations(): Flowable<Order> = Impl.getPendingPositionsUpdates().withChanges()
        .filter { event ->
            when (event) {
                is AudCreated -> when {
                    // A created order counts only if it is working and has either no execution
                    // status or the EXCHANGE status. The throwing branch in the map below cannot
                    // be reached, because this filter passes only created and updated events.
                    event.position.isWorking() && event.position.executionStatus == null -> true
                    event.position.isWorking() && event.position.executionStatus == Order.ExecutionStatus.EXCHANGE -> true
                    else -> false
                }

                is AudUpdated -> when {
                    // An update counts only on the transition into the new-order state, so later
                    // updates to an order that is already new are not reported again.
                    !event.oldPosition.isNewOrder() && event.position.isNewOrder() -> true
                    else -> false
                }

                else -> false
            }
        }
        .map { event ->
            when (event) {
                is AudCreated -> event.position
                is AudUpdated -> event.position
                else -> throw IllegalStateException()
            }
        }

    /**
     * Stream of rejected orders without consecutive repeats.
     */
    fun getRejectedOrders(): Flowable<Order> = Impl.getOrdersUpdates()
        .filter { order -> order.status == Order.Status.REJECTED }
        .distinctUntilChanged { previous, current -> previous.id == current.id }

    /**
     * Class represents composition all portfolio manager classes.
     */
    class CompositePortfolioManager(
        openPositionProvider: PortfolioOpenPositionProvider,
        pendingPositionProvider: PortfolioPendingPositionProvider,
        closedPositionProvider: SizedClosedPositionProvider,
        orderProvider: PortfolioOrderProvider,
        mathProvider: ServerMathProvider
    ) : OpenPositionProvider by AnalyticsOpenPositionProvider(
        openPositionProvider
    ),
        PendingPositionProvider by pendingPositionProvider,
        ClosedPositionProvider by ClosedPositionProviderImpl(
            closedPositionProvider
        ),
        OrderProvider by orderProvider,
        MathProvider by mathProvider, PortfolioManager

    /**
     * Shared streams, each created once on first request.
     */
    object Impl : PortfolioManager {
        /**
         * This is the single-composite stream that every Impl method switchMaps onto. It stays
         * null until getPortfolioManager first runs.
         */
        @JvmField
        var managerCache: FlowableRefCount<PortfolioManager>? = null

        /**
         * Holds the cached figure stream for the default math kind. It is built with the groupBy
         * of its first request.
         */
        @JvmField
        var portfolioMathCache: FlowableRefCount<PortfolioMath>? = null
        @JvmField
        var marginPortfolioMathCache: FlowableRefCount<PortfolioMath>? = null
        @JvmField
        var optionPortfolioMathCache: FlowableRefCount<PortfolioMath>? = null
        @JvmField
        var investPortfolioMathCache: FlowableRefCount<PortfolioMath>? = null

        /**
         * Records the groupBy that each cached math stream was built with. A request with a
         * different value bypasses the cache.
         */
        @Volatile
        private var portfolioMathGroupBy: AssetGroupTick.Type? = null
        @Volatile
        private var marginPortfolioMathGroupBy: AssetGroupTick.Type? = null
        @Volatile
        private var optionPortfolioMathGroupBy: AssetGroupTick.Type? = null
        @Volatile
        private var investPortfolioMathGroupBy: AssetGroupTick.Type? = null

        /**
         * Holds the cached state and list streams for open positions, each built on first request
         * and then reused.
         */
        @JvmField
        var openPositionsStateCache: FlowableRefCount<AudListState<Position>>? = null
        @JvmField
        var openPositionsListCache: FlowableRefCount<List<Position>>? = null
        /**
         * Built with share, which replays nothing, so a subscriber sees only the add/update/delete
         * events emitted after it subscribes.
         */
        @JvmField
        var openPositionsUpdatesCache: Flowable<AudEvent<Position>>? = null

        /**
         * Holds the cached pending-order list stream, built once like the open-position list.
         */
        @JvmField
        var pendingPositionsCache: FlowableRefCount<List<Order>>? = null
        /**
         * Shared without replay, like the open-position events. The execution and creation streams
         * filter this one.
         */
        @JvmField
        var pendingPositionsUpdatesCache: Flowable<AudEvent<Order>>? = null

        /**
         * Holds the cached closed-position list stream, built once on first request.
         */
        @JvmField
        var closedPositionsCache: FlowableRefCount<List<Position>>? = null

        /**
         * Uses double-checked lazy setup: a cheap unlocked read, then a re-read under the lock.
         * The re-read lets a thread that waited on the lock reuse the stream another thread just
         * built instead of building a second one.
         */
        override fun getPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
            var cache = portfolioMathCache
            if (cache == null) {
                synchronized(this) {
                    cache = portfolioMathCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getPortfolioMath(groupBy) }
                            .refCounted()

                        // Records which grouping the cached stream serves, so later calls can
                        // compare against it.
                        portfolioMathGroupBy = groupBy
                        portfolioMathCache = cache
                    }
                }
            }

            // Only the first grouping is cached. Example: the first call with INSTRUMENT_TYPE
            // caches its stream; a later call with another type gets a new, unshared stream every
            // time, while INSTRUMENT_TYPE callers keep sharing the cached one.
            if (portfolioMathGroupBy != groupBy) {
                return getPortfolioManager().switchMap { it.getPortfolioMath(groupBy) }
            }
            // The value is non-null here, because it was either read as non-null or assigned
            // inside the lock.
            return cache!!
        }

        /**
         * Not cached: each call builds its own chain over the shared manager stream, so every
         * subscriber has its own upstream subscription.
         */
        override fun getOrdersUpdates(): Flowable<Order> = getPortfolioManager()
            .switchMap { it.getOrdersUpdates() }

        override fun getOpenPosition(positionUid: String): Flowable<Position> =
            super.getOpenPosition(positionUid)

        override fun getPendingPosition(id: String): Flowable<Order> =
            super.getPendingPosition(id)

        /**
         * Uses the same lazy, locked setup as getPortfolioMath, with no grouping to check.
         */
        override fun getOpenPositionsList(): Flowable<List<Position>> {
            var cache = openPositionsListCache
            if (cache == null) {
                synchronized(this) {
                    cache = openPositionsListCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getOpenPositionsList() }
                            .refCounted()

                        openPositionsListCache = cache
                    }
                }
            }

            return cache!!
        }

        override fun getOpenPositionsState(): Flowable<AudListState<Position>> {
            var cache = openPositionsStateCache
            if (cache == null) {
                synchronized(this) {
                    cache = openPositionsStateCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getOpenPositionsState() }
                            .refCounted()

                        openPositionsStateCache = cache
                    }
                }
            }

            return cache!!
        }

        /**
         * Event streams use share rather than refCounted; a late subscriber misses earlier events
         * instead of receiving a stored one.
         */
        override fun getOpenPositionsUpdates(): Flowable<AudEvent<Position>> {
            var cache = openPositionsUpdatesCache
            if (cache == null) {
                synchronized(this) {
                    cache = openPositionsUpdatesCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getOpenPositionsUpdates() }
                            .share()

                        openPositionsUpdatesCache = cache
                    }
                }
            }

            return cache!!
        }

        /**
         * Cached the same way as the open-position list.
         */
        override fun getPendingPositions(): Flowable<List<Order>> {
            var cache = pendingPositionsCache
            if (cache == null) {
                synchronized(this) {
                    cache = pendingPositionsCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getPendingPositions() }
                            .refCounted()

                        pendingPositionsCache = cache
                    }
                }
            }

            return cache!!
        }

        override fun getPendingPositionsUpdates(): Flowable<AudEvent<Order>> {
            var cache = pendingPositionsUpdatesCache
            if (cache == null) {
                synchronized(this) {
                    cache = pendingPositionsUpdatesCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getPendingPositionsUpdates() }
                            .share()

                        pendingPositionsUpdatesCache = cache
                    }
                }
            }

            return cache!!
        }

        /**
         * The result depends on its argument, so a fresh chain is built per call rather than
         * cached. getOrderMaths below follows the same rule.
         */
        override fun getPositionMaths(positions: List<Position>): Flowable<List<PositionPortfolioItem>> =
            getPortfolioManager()
                .switchMap { it.getPositionMaths(positions) }

        /**
         * Follows the same caching and first-grouping rule as getPortfolioMath, with its own cache
         * and grouping fields. The option and invest variants below repeat this pattern with their
         * own fields.
         */
        override fun getMarginPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
            var cache = marginPortfolioMathCache
            if (cache == null) {
                synchronized(this) {
                    cache = marginPortfolioMathCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getMarginPortfolioMath(groupBy) }
                            .refCounted()

                        marginPortfolioMathGroupBy = groupBy
                        marginPortfolioMathCache = cache
                    }
                }
            }

            if (marginPortfolioMathGroupBy != groupBy) {
                return getPortfolioManager().switchMap { it.getMarginPortfolioMath(groupBy) }
            }
            return cache!!
        }

        override fun getOptionPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
            var cache = optionPortfolioMathCache
            if (cache == null) {
                synchronized(this) {
                    cache = optionPortfolioMathCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getOptionPortfolioMath(groupBy) }
                            .refCounted()

                        optionPortfolioMathGroupBy = groupBy
                        optionPortfolioMathCache = cache
                    }
                }
            }

            if (optionPortfolioMathGroupBy != groupBy) {
                return getPortfolioManager().switchMap { it.getOptionPortfolioMath(groupBy) }
            }
            return cache!!
        }

        override fun getInvestPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
            var cache = investPortfolioMathCache
            if (cache == null) {
                synchronized(this) {
                    cache = investPortfolioMathCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getInvestPortfolioMath(groupBy) }
                            .refCounted()

                        investPortfolioMathGroupBy = groupBy
                        investPortfolioMathCache = cache
                    }
                }
            }

            if (investPortfolioMathGroupBy != groupBy) {
                return getPortfolioManager().switchMap { it.getInvestPortfolioMath(groupBy) }
            }
            return cache!!
        }

        override fun getOrderMaths(orders: List<Order>): Flowable<List<OrderPortfolioItem>> =
            getPortfolioManager()
                .switchMap { it.getOrderMaths(orders) }

        /**
         * Cached once like the open-position list. Every subscriber shares the single upstream
         * built on first request.
         */
        override fun getClosedPositions(): Flowable<List<Position>> {
            var cache = closedPositionsCache
            if (cache == null) {
                synchronized(this) {
                    cache = closedPositionsCache
                    if (cache == null) {
                        cache = getPortfolioManager()
                            .switchMap { it.getClosedPositions() }
                            .refCounted()

                        closedPositionsCache = cache
                    }
                }
            }

            return cache!!
        }

        override fun getPendingPositionExecutions(): Flowable<Order> =
            super.getPendingPositionExecutions()

        override fun getPendingPositionCreations(): Flowable<Order> =
            super.getPendingPositionCreations()

        override fun getRejectedOrders(): Flowable<Order> =
            super.getRejectedOrders()

        /**
         * One composite of newly built providers is wrapped in a single-item stream and shared, so
         * every Impl stream switchMaps onto the same providers. Because of switchMap, each Impl
         * stream would follow any new manager this stream emitted.
         */
        fun getPortfolioManager(): Flowable<PortfolioManager> {
            var cache = managerCache
            if (cache == null) {
                synchronized(this) {
                    cache = managerCache
                    if (cache == null) {
                        val portfolioManager = Flowable.just<PortfolioManager>(
                            PortfolioManager.CompositePortfolioManager(
                                PortfolioOpenPositionProvider(),
                                PortfolioPendingPositionProvider(),
                                SizedClosedPositionProvider(0),
                                PortfolioOrderProvider(),
                                ServerMathProvider()
                            )
                        )

                        // Shared through the core refCounted extension. The field keeps this
                        // wrapper, so later calls return the same stream and the same composite.
                        cache = portfolioManager.refCounted()
                        managerCache = cache
                    }
                }
            }

            return cache!!
        }
    }
}
