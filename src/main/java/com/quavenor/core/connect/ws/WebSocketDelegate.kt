/*
 * Contract for a socket that opens a url as a stream of text and can be closed.
 */
package com.quavenor.core.connect.ws

import io.reactivex.internal.operators.flowable.FlowableCreate
import socket.SocketApi

internal interface WebSocketDelegate : SocketApi {
    companion object {
        const val MESSAGE_OPENED = "IQ-WS:OPENED"
    }

    fun open(url: String): FlowableCreate<String>

    fun close()
}
