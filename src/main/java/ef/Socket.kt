package ef

/** The bus connection: core's [com.quavenor.core.manager.SocketManager2]. */
typealias Socket = com.quavenor.core.manager.SocketManager2
