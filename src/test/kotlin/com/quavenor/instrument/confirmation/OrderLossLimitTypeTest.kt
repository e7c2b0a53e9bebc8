/*
 * Pushes order updates through a PublishProcessor into OrderSelectedTypeUseCase for order o1, and
 * reads its loss-limit type and TP/SL kind after each main-looper idle. Orders and the portfolio
 * manager are java.lang.reflect.Proxy instances, so only the few getters the tests answer return
 * values and every other call gives null. The first test walks o1 from a loss to a profit and
 * back, with an update for o2 in between. The second test uses the portfolio adapter over server
 * orders to show which field the stop-loss kind is taken from.
 */
package com.quavenor.instrument.confirmation

import android.os.Looper
import com.quavenor.LossLimitType
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.core.microservices.trading.response.order.TradingOrder
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.OrderSelectedTypeUseCase
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The vertical TP/SL block follows its order: into profit it switches to a trailing stop, back into loss to a stop loss. */
@RunWith(RobolectricTestRunner::class)
class OrderLossLimitTypeTest {

    /**
     * Every other Order method answers null; a proxied method with a primitive return type would
     * throw on that null, so the use case can rely only on these three getters and object-typed
     * ones.
     */
    private fun order(id: String, pnl: Double, stopLossKind: TPSLKind? = null): Order =
        Proxy.newProxyInstance(Order::class.java.classLoader, arrayOf(Order::class.java)) { _, method, _ ->
            when (method.name) {
                "getId" -> id
                "getPnl" -> pnl
                "getStopLossKind" -> stopLossKind
                else -> null
            }
        } as Order

    /** The use case of order o1 over a portfolio whose order updates are [orders]. */
    private fun selectedType(orders: PublishProcessor<Order>, disposables: DisposableUseCase): OrderSelectedTypeUseCase {
        // Only getOrdersUpdates answers, and it returns the processor itself, so whatever is
        // pushed into orders reaches the use case as portfolio updates.
        val portfolio = Proxy.newProxyInstance(PortfolioManager::class.java.classLoader, arrayOf(PortfolioManager::class.java)) { _, method, _ ->
            if (method.name == "getOrdersUpdates") orders else null
        } as PortfolioManager
        // Flowable.just supplies the one manager; disposables holds the use case's subscriptions,
        // and each test disposes it at its end.
        return OrderSelectedTypeUseCase("o1", Flowable.just(portfolio), disposables)
    }

    /**
     * Runs posted main-looper work, so the values read next reflect the update just pushed.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun profitSwitchesToTrailingAndLossBackToStopLoss() {
        val orders = PublishProcessor.create<Order>()
        val disposables = DisposableUseCase()
        val useCase = selectedType(orders, disposables)

        // the first update only records that the order is at a loss
        orders.onNext(order("o1", -1.0)); idle()
        assertNull(useCase.observeLossLimitType().value)

        orders.onNext(order("o2", 5.0)); idle()
        // The update for o2 is ignored: the type stays null even though o2 is in profit at 5.0.
        assertNull(useCase.observeLossLimitType().value)

        orders.onNext(order("o1", 2.0)); idle()
        // o1 going from -1.0 to 2.0, a loss and then a profit, sets TRAILING_STOP.
        assertEquals(LossLimitType.TRAILING_STOP, useCase.observeLossLimitType().value)

        orders.onNext(order("o1", -3.0, TPSLKind.PRICE)); idle()
        // Falling back to -3.0 switches the type to STOP_LOSS, and the PRICE kind on this update
        // becomes the observed TP/SL kind.
        assertEquals(LossLimitType.STOP_LOSS, useCase.observeLossLimitType().value)
        assertEquals(TPSLKind.PRICE, useCase.observeTpslKind().value)
        disposables.dispose()
    }

    @Test
    fun stopLossTakesThePortfolioOrdersStopLossKind() {
        val orders = PublishProcessor.create<Order>()
        val disposables = DisposableUseCase()
        val useCase = selectedType(orders, disposables)

        // the server's order: limit price 2 (profit), then a loss with both a take profit and a stop loss set
        orders.onNext(PortfolioOrderAdapter(PortfolioOrder("o1", rawEvent = TradingOrder(limitPrice = 2.0)))); idle()
        // Take profit and stop loss are given different kinds, so a PIPS result shows that the
        // kind comes from the stop-loss field and not from the take-profit one.
        val raw = TradingOrder(takeProfitLevelType = TPSLKind.PERCENT, stopLossLevelType = TPSLKind.PIPS)
        orders.onNext(PortfolioOrderAdapter(PortfolioOrder("o1", rawEvent = raw))); idle()
        assertEquals(TPSLKind.PIPS, useCase.observeTpslKind().value)
        disposables.dispose()
    }
}
