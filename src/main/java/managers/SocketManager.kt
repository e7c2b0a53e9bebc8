package managers

/** The bus connection's stream helper: [com.quavenor.core.manager.SocketManager2]. */
typealias SocketManager = com.quavenor.core.manager.SocketManager2
