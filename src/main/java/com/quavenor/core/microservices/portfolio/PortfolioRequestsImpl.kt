/*
 * Builds each portfolio call through the shared CoreServices factories. Each call names the
 * message, sets a version and adds parameters inside apply, and then exec or build produces the Rx
 * type. Queries go through requests() and yield a Single, and the has-checks reduce such a query
 * to a Boolean. Streams go through events(). Each state stream takes its filter from a
 * Subscription that must first be obtained from the matching subscribe call, while each change
 * stream builds its own filter from the caller's ids.
 */
package com.quavenor.core.microservices.portfolio

import com.quavenor.core.CoreServices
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

import filters.AssetGroupFilter
import filters.OrderChangeFilter
import filters.PositionChangeFilter


import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleMap

import java.util.concurrent.TimeUnit

import mapping.MapEmptyFunction

/**
 * Handles the IQ-compatible messages for the `portfolio` microservice.
 */
class PortfolioRequestsImpl : IPortfolioRequests {

    /**
     * Sends version 4.0 with the limit pinned to 100, so only the offset changes between pages.
     */
    override fun getPositions(instrumentTypes: List<InstrumentType>?, userBalanceId: Long?, offset: Int): Single<PositionsResponse> =
        CoreServices.requests().create(PositionsResponse::class.java, "get-positions").apply {
            version = "4.0"
            putParam(instrumentTypes, "instrument_types")
            putParam(userBalanceId, "user_balance_id")
            putParam(IPortfolioRequests.HISTORY_POSITIONS_DEFAULT_LIMIT, "limit")
            putParam(offset, "offset")
        }.exec()

    /**
     * Unlike getPositions, this call names the portfolio microservice explicitly. orderKind may be
     * null and is still handed to putParam as is.
     */
    override fun getOrders(instrumentTypes: List<InstrumentType>?, userBalanceId: Long?, orderKind: OrderKind?): Single<OrdersResponse> =
        CoreServices.requests().create(OrdersResponse::class.java, "get-orders").apply {
            microserviceName = "portfolio"
            putParam(instrumentTypes, "instrument_types")
            putParam(userBalanceId, "user_balance_id")
            putParam(orderKind, "kind")
            version = "2.0"
        }.exec()

    /**
     * Checks only the first page (offset 0, up to 100 items) and passes no instrument-type list.
     * Any request error is replaced by a default-constructed PositionsResponse, so the Single
     * reports that response's hasItems instead of failing.
     */
    override fun hasPositions(userBalanceId: Long): Single<Boolean> =
        SingleMap<PositionsResponse, Boolean>(
            getPositions(null, userBalanceId, 0)
                .onErrorReturnItem(PositionsResponse())
        ) { it.hasItems }

    /**
     * Follows the same pattern as hasPositions, limited to DEFERRED orders. An error becomes a
     * default-constructed OrdersResponse rather than a failed Single.
     */
    override fun hasDeferredOrders(userBalanceId: Long): Single<Boolean> =
        SingleMap<OrdersResponse, Boolean>(
            getOrders(null, userBalanceId, OrderKind.DEFERRED)
                .onErrorReturnItem(OrdersResponse())
        ) { it.hasItems }

    /**
     * Relies on the interface defaults, so it sends limit 100 and offset 0, with no asset ids,
     * start or end.
     */
    override fun getHistoryPositions(instrumentType: InstrumentType, userBalanceId: Long, userId: Long): Single<HistoryPositions> =
        fetchHistoryPositions(
            instrumentTypes = listOf(instrumentType),
            userBalanceId = userBalanceId,
            userId = userId
        )

    override fun fetchHistoryPositions(
        instrumentTypes: List<InstrumentType>,
        assetIds: List<String>?,
        userBalanceId: Long?,
        userId: Long?,
        limit: Int,
        offset: Int,
        start: Long?,
        end: Long?
    ): Single<HistoryPositions> =
        CoreServices.requests().create(HistoryPositions::class.java, "get-history-positions").apply {
            version = "2.0"
            putParam(instrumentTypes, "instrument_types")
            putParam(limit, "limit")
            putParam(offset, "offset")
            putParam(userBalanceId, "user_balance_id")
            // The user id is sent under the external_id key, and the key is left out entirely when
            // the id is null.
            userId?.let { putParam(it, "external_id") }

            // A null or empty asset list sends no asset_ids key at all, rather than an empty list.
            if (!assetIds.isNullOrEmpty()) {
                putParam(assetIds, "asset_ids")
            }
            // start and end are given in milliseconds, the service expects seconds
            start?.let { putParam(TimeUnit.MILLISECONDS.toSeconds(it), "start") }
            end?.let { putParam(TimeUnit.MILLISECONDS.toSeconds(it), "end") }
        }.exec()

    override fun subscribePositions(ids: Set<String>): Single<Subscription> =
        CoreServices.requests().create(Subscription::class.java, "subscribe-positions").apply {
            putParam(ids, "ids")
        }.exec()

    /**
     * AssetGroupFilter, built from the balance id, runs as a side effect on a successful
     * Subscription before subscribers receive it. An error skips it.
     */
    override fun subscribeAssets(userBalanceId: Long, groupBy: AssetGroupTick.Type): Single<Subscription> =
        CoreServices.requests().create(Subscription::class.java, "subscribe-assets")
            .apply {
                putParam(userBalanceId, "user_balance_id")
                putParam(groupBy, "group_by")
            }
            .exec()
            .doOnSuccess(AssetGroupFilter(userBalanceId))

    override fun subscribeOrders(ids: Set<String>): Single<Subscription> =
        CoreServices.requests().create(Subscription::class.java, "subscribe-orders").apply {
            putParam(ids, "ids")
        }.exec()

    /**
     * The filter comes from the Subscription returned by subscribePositions, so that call has to
     * succeed first.
     */
    override fun observePositionsState(subscription: Subscription): Flowable<PositionsState> =
        CoreServices.events().create(PositionsState::class.java, "positions-state").apply {
            filter = subscription.filter
            ignoreDuplicates = true
        }.build()

    /**
     * The filter matches only on balance id and instrument type. The user id is sent only as a
     * request parameter.
     */
    override fun observePositionChanges(instrumentType: InstrumentType, userBalanceId: Long, userId: Long): Flowable<PortfolioPosition> =
        CoreServices.events().create(PortfolioPosition::class.java, "position-changed")
            .apply {
                filter = PositionChangeFilter(userBalanceId, instrumentType)
                requestId = "portfolio"
                version = "3.0"
                putParam(instrumentType, "instrument_type")
                putParam(userBalanceId, "user_balance_id")
                putParam(userId, "user_id")
            }
            .build()
            .doOnError(MapEmptyFunction(5)::invoke)
            .doOnNext(MapEmptyFunction(6)::invoke)

    /**
     * Takes its filter from the Subscription returned by subscribeOrders.
     */
    override fun observeOrdersState(subscription: Subscription): Flowable<OrdersState> =
        CoreServices.events().create(OrdersState::class.java, "orders-state").apply {
            filter = subscription.filter
            ignoreDuplicates = true
        }.build()

    override fun observeOrderChanges(userBalanceId: Long, userId: Long, kind: OrderKind?, instrumentTypes: List<InstrumentType>): Flowable<PortfolioOrder> =
        CoreServices.events().create(PortfolioOrder::class.java, "order-changed").apply {
            // Unlike the position stream, this filter also includes the user id, the possibly null
            // kind and the instrument types.
            filter = OrderChangeFilter(userBalanceId, userId, kind, instrumentTypes)
            requestId = "portfolio"
            version = "2.0"
            putParam(instrumentTypes, "instrument_types")
            putParam(userBalanceId, "user_balance_id")
            putParam(userId, "user_id")
            putParam(kind, "kind")
        }.build()

    /**
     * Takes its filter from the Subscription returned by subscribeAssets, which AssetGroupFilter
     * has already seen.
     */
    override fun observeAssetsState(subscription: Subscription): Flowable<AssetsState> =
        CoreServices.events().create(AssetsState::class.java, "assets-state").apply {
            filter = subscription.filter
            ignoreDuplicates = true
        }.build()
}
