package com.quavenor.service

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import io.reactivex.Flowable

/**
 * The app's socket facade, one per process: the state of the core's bus connection. (The channel
 * and request members of the facade, see [com.quavenor.socket.IqSocket], are not written yet.)
 */
class WebSocketHandler private constructor() {

    /** Every state of the bus connection, the current one first. */
    fun socketState(): Flowable<IQBusState> = CoreServices.bus().observeState()

    companion object {
        private val handler = WebSocketHandler()

        @JvmStatic
        fun instance(): WebSocketHandler = handler

        @JvmStatic
        fun getInstance(): WebSocketHandler = handler
    }
}
