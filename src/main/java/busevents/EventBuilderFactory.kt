package busevents

/** Builds subscriptions to server events over the bus: [com.quavenor.core.connect.compat.BusEventFactory]. */
typealias EventBuilderFactory = com.quavenor.core.connect.compat.BusEventFactory
