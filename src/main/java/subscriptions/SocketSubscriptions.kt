package subscriptions

import callbacks.OwnedCallback
import com.quavenor.service.WebSocketHandler
import io.reactivex.disposables.Disposable
import logging.Logger
import socket.SocketListener

/** What a screen's socket channel ([WebSocketHandler.openChannel]) tells its callbacks. */
object SocketSubscriptions {

    /** [callback] hears the channel's connection once the bus is connected, unless the channel closed first or its owner is gone. */
    fun subscribe(channel: WebSocketHandler.Channel, callback: OwnedCallback<*, Any?>): Disposable =
        channel.connected.subscribe(
            { state -> if (callback.owner != null) callback.onSuccess(state) },
            { Logger.error("SocketSubscriptions", "channel ${channel.key} failed", it) }
        )

    /** [listener] hears the channel's connection once the bus is connected, unless the channel closed first. */
    fun addListener(channel: WebSocketHandler.Channel, listener: SocketListener<Any>): Disposable =
        channel.connected.subscribe(
            { state -> listener.onConnected(state) },
            { Logger.error("SocketSubscriptions", "channel ${channel.key} failed", it) }
        )
}
