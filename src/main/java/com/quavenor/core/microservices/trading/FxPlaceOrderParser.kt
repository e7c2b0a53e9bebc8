package com.quavenor.core.microservices.trading

import parsing.Response
import app.shared.core.microservices.trading.option.fx.FxPlaceOrderResult

/**
 * Nothing is caught here, so a failed toLong conversion reaches the caller.
 */
object FxPlaceOrderParser : (Response) -> FxPlaceOrderResult {
    override fun invoke(r: Response) = FxPlaceOrderResult(r.nextString().toLong())
}
