package com.quavenor.instruments

/**
 * Keeps only InstrumentDataEvent; other InstrumentEvent subtypes yield false.
 */
internal object InstrumentEventsGetChangedEvents1 : Function1<InstrumentEvent, Boolean> {
    override fun invoke(it: InstrumentEvent): Boolean {
        return it is InstrumentDataEvent
    }
}
