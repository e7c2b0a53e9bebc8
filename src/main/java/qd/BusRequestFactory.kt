package qd

/** The bus's command builder factory: [com.quavenor.core.connect.compat.BusRequestFactory]. */
typealias BusRequestFactory = com.quavenor.core.connect.compat.BusRequestFactory
