package com.quavenor.instruments

import com.quavenor.instruments.InstrumentChangedEvent
import kotlin.Any as InstrumentEvent

/**
 * Keeps only InstrumentChangedEvent; other InstrumentEvent subtypes yield false.
 */
internal object InstrumentEventsGetChangedEvents1 : Function1<InstrumentEvent, Boolean> {
    override fun invoke(it: InstrumentEvent): Boolean {
        return it is InstrumentChangedEvent
    }
}
