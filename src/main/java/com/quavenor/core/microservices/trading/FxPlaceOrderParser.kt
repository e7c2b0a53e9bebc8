package com.quavenor.core.microservices.trading

import parsing.Response as a_2
import app.shared.core.microservices.trading.option.fx.FxPlaceOrderResult

/**
 * Nothing is caught here, so a failed toLong conversion reaches the caller.
 */
object FxPlaceOrderParser : (a_2) -> FxPlaceOrderResult {
    override fun invoke(r: a_2) = FxPlaceOrderResult(r.nextString().toLong())
}
