package ef

/** The bus connection: core's [com.quavenor.core.manager.SocketManager2]. */
typealias SocketManager = com.quavenor.core.manager.SocketManager2
