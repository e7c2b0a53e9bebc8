/*
 * Forwards to the wrapped downstream collector only the values whose type is BLITZ_INSTRUMENT and
 * drops all other values.
 */
package com.quavenor.rollover.onboarding

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapter here for filtering only BLITZ_INSTRUMENT type
 */
class BlitzInstrumentCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every emitted value must be an Instrument, because otherwise this cast throws
        // ClassCastException.
        if ((value as Instrument).type == InstrumentType.BLITZ_INSTRUMENT) {
            downstream.emit(value)
        }
    }
}
