/*
 * Exposes the source instrument flow filtered to BLITZ_INSTRUMENT entries, wrapping each caller's
 * collector when it starts collecting.
 */
package com.quavenor.rollover.onboarding

import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlitzInstrumentFlow(private val source: Flow<Instrument>) : Flow<Instrument> {

    override suspend fun collect(collector: FlowCollector<Instrument>) {
        source.collect(BlitzInstrumentCollector(collector))
    }
}
