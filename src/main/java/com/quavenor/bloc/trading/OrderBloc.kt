/*
 * Cancels trading orders by sending server requests. Single and batch cancels both go through
 * TradingTask.cancel with one shared processor that holds a string-keyed map of tasks. The
 * processor starts as an empty map, and getCancelOrderTasks exposes it to observers. The id-based
 * entry points first find the orders in the PortfolioManager.orders stream and then pass them to
 * the same cancel paths.
 */
package com.quavenor.bloc.trading

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import connection.CancelErrorHandler
import di.AppSchedulers
import ha.RequestSender
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

private typealias CancelOrderFactory = (Order) -> Completable

interface OrderBloc {

    fun cancel(order: Order): Completable

    fun cancel(orders: List<Order>): Single<Map<Order, String>>

    companion object : OrderBloc {

        // This is the shared task state for both cancel overloads, and it is seeded with an empty
        // map.
        private val cancelOrderTasks =
            IQBehaviorProcessor.create<Map<String, TradingTask<Order>>>(emptyMap())

        private val cancelOrderRequestFactory: CancelOrderFactory = ::cancelOrder

        // Marginal instrument types send "cancel-pending-order" and all others send
        // "cancel-order". Both send the order id under "order_id" to the instrument's microservice
        // and discard the response value.
        private fun cancelOrder(order: Order): Completable {
            val errorHandler = CancelErrorHandler
            val orderBuilder = if (order.instrumentType.isMarginal()) {
                val orderId = order.id
                val instrumentType = order.instrumentType
                val ms = TradingMicroService.getMs(instrumentType)
                val builder = (CoreServices.requestManager() as BusRequestFactory)
                    .createRequest("cancel-pending-order", errorHandler)
                builder.microService = ms.serviceName()
                RequestSender.execute(orderId, builder, "order_id").ignoreElement()
            } else {
                val orderId = order.id
                val instrumentType = order.instrumentType
                val ms = TradingMicroService.getMs(instrumentType)
                val builder = (CoreServices.requestManager() as BusRequestFactory)
                    .createRequest("cancel-order", errorHandler)
                builder.microService = ms.serviceName()
                RequestSender.execute(orderId, builder, "order_id").ignoreElement()
            }

            return orderBuilder
                .onErrorResumeNext { error -> Completable.error(error) }
        }

        // In a batch, each order's result is an empty string on success or the error message on
        // failure.
        override fun cancel(orders: List<Order>): Single<Map<Order, String>> =
            TradingTask.cancel(cancelOrderTasks, orders, cancelOrdersFactory)

        // Finds the first order whose id string matches, across emissions, and cancels it. The
        // call fails only if the orders stream completes with no match.
        fun cancel(id: String): Completable =
            PortfolioManager.orders
                .switchMap { orders -> Flowable.fromIterable(orders.filter { it.id.toString() == id }) }
                .firstOrError()
                .flatMapCompletable { order -> cancel(order) }

        // Cancels a single order; an error becomes the order's result message
        private val cancelOrdersFactory = { order: Order ->
            cancelOrder(order)
                .toSingleDefault("")
                .onErrorReturn { it.message.orEmpty() }
        }

        // Uses the first orders snapshot. Ids with no order are dropped, so ["7","9"] with only
        // order 7 present cancels just order 7.
        fun cancelByIds(ids: List<String>): Single<Map<Order, String>> =
            PortfolioManager.orders
                .switchMap { orders -> Flowable.just(orders.associateBy { it.id.toString() }) }
                .firstOrError()
                .flatMap { ordersById -> cancel(ids.mapNotNull { ordersById[it] }) }

        // Observers receive task map updates on the compute scheduler.
        fun getCancelOrderTasks(): Flowable<Map<String, TradingTask<Order>>> =
            cancelOrderTasks.observeOn(AppSchedulers.compute)

        // Unlike the batch path, a failure here reaches the caller as an error.
        override fun cancel(order: Order): Completable =
            TradingTask.cancel(cancelOrderTasks, order, cancelOrderRequestFactory)
    }
}
