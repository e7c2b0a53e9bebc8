package com.quavenor.service

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.WebSocketBus
import com.quavenor.core.connect.bus.IQBusState
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The app's socket facade, one per process: the state of the core's bus connection, its connect
 * and disconnect. (The channel and request members of the facade, see [com.quavenor.socket.IqSocket], are not written yet.)
 */
class WebSocketHandler private constructor() {

    /** Every state of the bus connection, the current one first. */
    fun socketState(): Flowable<IQBusState> = CoreServices.bus().observeState()

    /** Opens the bus connection (nothing to do while it is open or opening); it reconnects until [disconnect]. */
    fun connect(): Completable = Completable.fromAction { bus().connect() }

    /** Closes the bus connection; it stays closed until [connect]. */
    fun disconnect(): Completable = Completable.fromAction { bus().disconnect() }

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
