package com.quavenor.core.connect.ws

/** A failure of the WebSocket itself: no open socket to send on, or the connection failed. */
open class SocketException(message: String?, cause: Throwable?) : RuntimeException(message, cause)

/** The server (or the network) closed the WebSocket with a code other than the client's own close. */
class SocketClosedUnexpectedlyException(val code: Int, val reason: String) :
    SocketException("WebSocket closed unexpectedly: $code / $reason", null)
