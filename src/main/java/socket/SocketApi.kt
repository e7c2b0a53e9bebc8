package socket

/** A socket that text frames are written to. */
interface SocketApi {
    /** Sends one text frame; throws [com.quavenor.core.connect.ws.SocketException] when there is no open socket. */
    fun send(message: String)
}
