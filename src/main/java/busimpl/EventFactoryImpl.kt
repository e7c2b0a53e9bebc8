package busimpl

/** The bus's event factory: [com.quavenor.core.connect.compat.BusEventFactory]. */
typealias EventFactoryImpl = com.quavenor.core.connect.compat.BusEventFactory
