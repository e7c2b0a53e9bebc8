package requests

/** The bus's command factory: [com.quavenor.core.connect.compat.BusRequestFactory]. */
typealias RequestsApi = com.quavenor.core.connect.compat.BusRequestFactory
