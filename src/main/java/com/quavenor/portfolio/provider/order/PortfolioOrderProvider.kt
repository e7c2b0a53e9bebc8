/*
 * Exposes the portfolio manager's order update stream as an OrderProvider, passing each update
 * through OrdersUpdatesMapper.
 */
package com.quavenor.portfolio.provider.order

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable
import orders.OrderProvider

class PortfolioOrderProvider : OrderProvider {
    /**
     * The cast throws ClassCastException if the app object is not an IQApp.
     */
    override fun getOrdersUpdates(): Flowable<Order> =
        (CoreServices.getApp() as IQApp).getPortfolioManager().getOrdersUpdates().map(OrdersUpdatesMapper)
}
