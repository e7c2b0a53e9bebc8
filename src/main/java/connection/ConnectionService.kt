package connection

import com.quavenor.core.manager.SocketManager
import io.reactivex.Flowable

/** The socket connection as the screens follow it. */
class ConnectionService private constructor() {
    /** Whether the socket is connected: now and after each change. */
    fun isConnected(): Flowable<Boolean> = SocketManager.isConnected()

    companion object {
        @JvmStatic
        val instance = ConnectionService()
    }
}
