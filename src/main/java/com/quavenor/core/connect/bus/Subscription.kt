/*
 * Turns an event into a subscribe or unsubscribe command and writes it to a socket. send builds a
 * JSON object from the message type, the local time and the event's payload, then passes its text
 * to SocketApi.send. invoke forwards to send, so an instance works wherever a (SocketApi) -> Unit
 * is expected. A SocketException is logged in debug mode and rethrown as SubscriptionException.
 */
package com.quavenor.core.connect.bus

import com.quavenor.config.Config
import com.quavenor.core.connect.OtherError
import com.quavenor.core.connect.ws.SocketException
import com.quavenor.core.getTimeProvider
import com.quavenor.core.util.createJsonObject
import extensions.tag
import logging.Logger
import socket.SocketApi

class Subscription(val isSubscribe: Boolean, val event: Event) : (SocketApi) -> Unit {

    private val messageType: String =
        if (isSubscribe) "subscribeMessage" else "unsubscribeMessage"

    fun send(socketApi: SocketApi) {
        val command = createJsonObject().apply {
            addProperty("name", messageType)
            addProperty("local_time", getTimeProvider().getLocalTime())
            add("msg", event.payload)
        }

        try {
            socketApi.send(command.toString())
        } catch (e: SocketException) {
            if (isShowLog) {
                Logger.debug(TAG, "Sending message to WebSocket failed: ${e.message}", e)
            }
            throw SubscriptionException(OtherError, this, e)
        }

        if (isShowLog) {
            Logger.debug(TAG, "---> out Subscription: $command", null)
        }
    }

    override fun invoke(p1: SocketApi) {
        send(p1)
    }

    /**
     * Equal when direction and event match; hashCode combines the same two fields, keeping both
     * consistent.
     */
    override fun equals(other: Any?) =
        this === other || (other is Subscription && isSubscribe == other.isSubscribe && event == other.event)

    override fun hashCode() =
        31 * isSubscribe.hashCode() + event.hashCode()

    override fun toString() =
        "Subscription(isSubscribe=$isSubscribe, event=$event)"

    companion object {
        private val TAG = Subscription::class.tag()
        private val isShowLog by lazy { Config.getInstance().debug }
    }
}
