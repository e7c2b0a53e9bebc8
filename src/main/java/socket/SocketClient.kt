package socket

import com.quavenor.core.manager.SocketManager
import com.quavenor.core.manager.SocketManager2
import io.reactivex.Flowable

/** The bus connection as the promo centre watches it: each time the socket is connected again. */
interface SocketClient {

    /** Emits once per connection of the socket (the first one included). */
    fun observeReconnects(): Flowable<Unit>

    companion object {
        /** Over the app's [SocketManager] (or another [SocketManager2]). */
        @JvmStatic
        fun of(manager: SocketManager2 = SocketManager): SocketClient = object : SocketClient {
            override fun observeReconnects(): Flowable<Unit> = manager.isConnected().distinctUntilChanged().filter { it }.map { }
        }
    }
}
