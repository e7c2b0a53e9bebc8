package busimpl

/** The bus's command factory: [com.quavenor.core.connect.compat.BusRequestFactory]. */
typealias RequestFactoryImpl = com.quavenor.core.connect.compat.BusRequestFactory
