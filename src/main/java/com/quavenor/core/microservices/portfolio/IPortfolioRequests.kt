/*
 * Declares the portfolio operations as RxJava calls. One-shot queries return a Single, and event
 * streams return a Flowable. State streaming takes two steps: a subscribe call yields a
 * Subscription, and the matching observe call takes it to select its events.
 */
package com.quavenor.core.microservices.portfolio

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.core.microservices.portfolio.response.HistoryPositions
import com.quavenor.core.microservices.portfolio.response.OrderKind
import com.quavenor.core.microservices.portfolio.response.OrdersResponse
import com.quavenor.core.microservices.portfolio.response.OrdersState
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.portfolio.response.PositionsResponse
import com.quavenor.core.microservices.portfolio.response.PositionsState
import com.quavenor.core.microservices.portfolio.response.Subscription
import io.reactivex.Flowable
import io.reactivex.Single

interface IPortfolioRequests {

    /**
     * The page size is fixed at HISTORY_POSITIONS_DEFAULT_LIMIT, so callers choose only the offset
     * when paging.
     */
    fun getPositions(instrumentTypes: List<InstrumentType>?, userBalanceId: Long?, offset: Int): Single<PositionsResponse>

    fun getOrders(instrumentTypes: List<InstrumentType>?, userBalanceId: Long?, orderKind: OrderKind?): Single<OrdersResponse>

    fun hasPositions(userBalanceId: Long): Single<Boolean>

    fun hasDeferredOrders(userBalanceId: Long): Single<Boolean>

    fun getHistoryPositions(instrumentType: InstrumentType, userBalanceId: Long, userId: Long): Single<HistoryPositions>

    /**
     * The default values are declared only here, because Kotlin overrides cannot restate them.
     * Callers of any implementation get a limit of 100, offset 0 and no asset, user or time
     * filters unless they pass them.
     */
    fun fetchHistoryPositions(
        instrumentTypes: List<InstrumentType>,
        assetIds: List<String>? = null,
        userBalanceId: Long?,
        userId: Long? = null,
        limit: Int = HISTORY_POSITIONS_DEFAULT_LIMIT,
        offset: Int = 0,
        start: Long? = null,
        end: Long? = null
    ): Single<HistoryPositions>

    /**
     * Pass the resulting Subscription to observePositionsState. subscribeOrders and
     * subscribeAssets pair with their own observe calls in the same way.
     */
    fun subscribePositions(ids: Set<String>): Single<Subscription>

    fun subscribeOrders(ids: Set<String>): Single<Subscription>

    fun subscribeAssets(userBalanceId: Long, groupBy: AssetGroupTick.Type): Single<Subscription>

    fun observePositionsState(subscription: Subscription): Flowable<PositionsState>

    fun observePositionChanges(instrumentType: InstrumentType, userBalanceId: Long, userId: Long): Flowable<PortfolioPosition>

    fun observeOrdersState(subscription: Subscription): Flowable<OrdersState>

    fun observeOrderChanges(userBalanceId: Long, userId: Long, kind: OrderKind?, instrumentTypes: List<InstrumentType>): Flowable<PortfolioOrder>

    fun observeAssetsState(subscription: Subscription): Flowable<AssetsState>

    companion object {
        // Serves as the fixed page size of getPositions and as the default limit of
        // fetchHistoryPositions.
        const val HISTORY_POSITIONS_DEFAULT_LIMIT = 100
    }
}
