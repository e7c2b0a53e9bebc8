package requests

/** The bus request factory under the name this package's users import. */
typealias BusRequestFactory = com.quavenor.core.connect.compat.BusRequestFactory
