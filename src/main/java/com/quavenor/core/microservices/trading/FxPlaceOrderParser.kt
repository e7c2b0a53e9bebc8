/*
 * Parses a place-order reply that is one JSON string holding a number into FxPlaceOrderResult;
 * non-numeric text throws NumberFormatException.
 */
package com.quavenor.core.microservices.trading

import com.google.gson.stream.JsonReader
import app.shared.core.microservices.trading.option.fx.FxPlaceOrderResult

object FxPlaceOrderParser : (JsonReader) -> FxPlaceOrderResult {
    override fun invoke(r: JsonReader) = FxPlaceOrderResult(r.nextString().toLong())
}
