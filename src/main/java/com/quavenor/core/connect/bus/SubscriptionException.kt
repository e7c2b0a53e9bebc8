/*
 * Reports a failed subscription send, holding the status, the subscription and the socket cause;
 * message reads "status: …, request: …, message: Error during sending message".
 */
package com.quavenor.core.connect.bus

import com.quavenor.core.connect.ws.SocketException
import network.ConnectError
import extensions.simpleName

class SubscriptionException(
    private val error: ConnectError,
    private val request: Subscription,
    e: SocketException?
) : RuntimeException("Error during sending message", e) {

    override val message: String
        get() = buildString {
            append("status: $error, request: $request")
            super.message?.let { append(", message: $it") }
        }

    override fun toString(): String =
        SubscriptionException::class.java.simpleName() + localizedMessage
}
