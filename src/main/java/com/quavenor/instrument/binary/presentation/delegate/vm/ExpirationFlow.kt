/*
 * Turns an instrument flow into a flow of selected expirations; each collect starts a fresh
 * upstream collection through an ExpirationCollector, without deduplicating values.
 */
package com.quavenor.instrument.binary.presentation.delegate.vm

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpirationFlow(
    private val publisher: Flow<Instrument>
) : Flow<TradingExpiration?> {
    override suspend fun collect(collector: FlowCollector<TradingExpiration?>) {
        publisher.collect(ExpirationCollector(collector))
    }
}
