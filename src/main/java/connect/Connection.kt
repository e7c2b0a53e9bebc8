package connect

/** Makes bus commands (`createRequest`, `createHandledRequest`): the app's [com.quavenor.core.connect.compat.BusRequestFactory]. */
typealias Connection = com.quavenor.core.connect.compat.BusRequestFactory
