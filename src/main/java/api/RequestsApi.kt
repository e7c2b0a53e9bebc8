package api

/** The bus request factory: [com.quavenor.core.connect.compat.BusRequestFactory]. */
typealias RequestsApi = com.quavenor.core.connect.compat.BusRequestFactory
