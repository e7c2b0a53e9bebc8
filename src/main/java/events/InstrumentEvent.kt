package events

/** A change of an instrument as the managers publish it: [com.quavenor.instruments.InstrumentChangedEvent]. */
typealias InstrumentEvent = com.quavenor.instruments.InstrumentChangedEvent

/** The same change event, under the name the managers build it with. */
typealias InstrumentUpdate = com.quavenor.instruments.InstrumentChangedEvent
