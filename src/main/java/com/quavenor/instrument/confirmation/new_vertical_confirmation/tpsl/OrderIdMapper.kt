package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** The updates of the order with [orderId] from the portfolio. */
class OrderIdMapper(private val orderId: String) : Function<PortfolioManager, Publisher<Order>> {
    override fun apply(portfolioManager: PortfolioManager): Publisher<Order> =
        portfolioManager.getOrdersUpdates().filter { it.id == orderId }
}

/** Logs a failed order stream; the TP/SL block then keeps its current type. */
object OrderSelectedTypeErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        logging.Logger.w(OrderSelectedTypeUseCase::class.java.simpleName, "Error while observing the order", t)
    }
}
