package events

/** The same change event, under the name the managers build it with. */
typealias InstrumentUpdate = com.quavenor.instruments.InstrumentChangedEvent
