/*
 * This lifecycle observer opens the channel for socketKey on start and subscribes a
 * LoadProfileCallback for the owner. It then attaches each given listener to that channel and
 * closes the channel on stop. Both callbacks are final, so subclasses cannot change this pairing.
 */
package com.quavenor.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import socket.SocketListener
import subscriptions.SocketSubscriptions

open class SocketConnectionLifecycleObserver(
    val socketKey: String,
    val listeners: Array<SocketListener<Any>> = emptyArray()
) : DefaultLifecycleObserver {
    final override fun onStart(owner: LifecycleOwner) {
        val socketChannel = WebSocketHandler.getInstance().openChannel(socketKey)
        SocketSubscriptions.subscribe(socketChannel, LoadProfileCallback(owner))
        // With the default empty array, no listeners are attached.
        listeners.forEach { listener ->
            SocketSubscriptions.addListener(socketChannel, listener)
        }
    }

    final override fun onStop(owner: LifecycleOwner) {
        WebSocketHandler.getInstance().closeChannel(socketKey)
    }
}
