package connection

/** Whether the server connection is up: [session.SocketConnectionState]. */
typealias SocketConnectionState = session.SocketConnectionState
