/*
 * Success callback for a placed order that only logs an info message and ignores the result.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import logging.Logger

object OrderPlacedLogger : Function1<PlaceOrderResult, Unit> {
    override fun invoke(result: PlaceOrderResult) {
        Logger.info("order has placed successfully")
    }
}
