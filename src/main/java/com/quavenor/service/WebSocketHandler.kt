package com.quavenor.service

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.WebSocketBus
import com.quavenor.core.connect.bus.IQBusState
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.subjects.CompletableSubject

/**
 * The app's socket facade, one per process: the state of the core's bus connection, its connect
 * and disconnect, and the keyed channels the screens hold while they are started. (The request members of
 * the facade, see [com.quavenor.socket.IqSocket], are not written yet.)
 */
class WebSocketHandler private constructor() {

    /** Every state of the bus connection, the current one first. */
    fun socketState(): Flowable<IQBusState> = CoreServices.bus().observeState()

    /** Opens the bus connection (nothing to do while it is open or opening); it reconnects until [disconnect]. */
    fun connect(): Completable = Completable.fromAction { bus().connect() }

    /** Closes the bus connection; it stays closed until [connect]. */
    fun disconnect(): Completable = Completable.fromAction { bus().disconnect() }

    private val channels = HashMap<String, Channel>()

    /**
     * Opens the channel [key] (or gives the one open under it): the bus connects if it is not
     * connected, and the channel tells its subscribers ([subscriptions.SocketSubscriptions]) once it is.
     */
    @Synchronized
    fun openChannel(key: String): Channel {
        bus().connect()
        return channels.getOrPut(key) { Channel(key, socketState()) }
    }

    /**
     * Closes the channel [key]: its subscribers hear no more. The bus itself stays open: it closes
     * when the app goes to the background ([WebSocketAppLifecycleObserver]), as the screens that
     * hold no channel need it too.
     */
    @Synchronized
    fun closeChannel(key: String) {
        channels.remove(key)?.close()
    }

    /** A screen's hold on the bus connection, from [openChannel] to [closeChannel]. */
    class Channel internal constructor(val key: String, state: Flowable<IQBusState>) {
        private val closed = CompletableSubject.create()

        /** The bus's first connected state while the channel is open (nothing if it closes first). */
        val connected: Maybe<IQBusState> =
            state.filter { it == IQBusState.CONNECTED }.takeUntil(closed.toFlowable<Unit>()).firstElement()

        internal fun close() = closed.onComplete()
    }

    /** The core graph's bus. */
    private fun bus(): WebSocketBus = CoreServices.bus() as WebSocketBus

    companion object {
        private val handler = WebSocketHandler()

        @JvmStatic
        fun instance(): WebSocketHandler = handler

        @JvmStatic
        fun getInstance(): WebSocketHandler = handler
    }
}
