/*
 * Adapts a collector of expirations into a collector of instruments by emitting each instrument's
 * selected expiration, which may be null.
 */
package com.quavenor.instrument.binary.presentation.delegate.vm

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.FlowCollector

class ExpirationCollector(
    private val collector: FlowCollector<TradingExpiration?>
) : FlowCollector<Instrument> {
    override suspend fun emit(value: Instrument) = collector.emit(value.selectedExpiration)
}
