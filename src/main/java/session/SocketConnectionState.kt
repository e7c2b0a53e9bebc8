package session

import io.reactivex.Flowable

/** Whether the app's server connection is up, and each change of it. */
interface SocketConnectionState {
    val isConnected: Flowable<Boolean>
}
