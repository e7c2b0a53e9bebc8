package socket

/**
 * Hears a screen's socket channel ([com.quavenor.service.WebSocketHandler.Channel]): the bus state
 * once it is connected ([subscriptions.SocketSubscriptions.addListener]).
 */
fun interface SocketListener<T> {
    fun onConnected(state: T)
}
