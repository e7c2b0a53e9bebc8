package platform

import com.quavenor.core.manager.SocketManager2

/** The bus connection whose live streams restart on reconnect: core's [SocketManager2]. */
typealias SocketClient = SocketManager2
