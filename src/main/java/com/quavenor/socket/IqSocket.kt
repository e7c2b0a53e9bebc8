package com.quavenor.socket

import com.google.common.util.concurrent.ListenableFuture as o_2
import com.quavenor.core.connect.IQBus
import com.quavenor.service.websocket.request.RequestHandler

/**
 * Facade interface for making socket requests and handling messages.
 */
interface IqSocket : IQBus {
    companion object {
        /**
         * As a compile-time constant, this value is inlined into callers, so changing it requires
         * recompiling every module that reads it.
         */
        const val CLOSE_DELAY = 30000
    }

    val serverUrl: String

    /**
     * Add new message request handler.
     *
     * @param handler message handler.
     * */
    fun addRequestHandler(handler: RequestHandler)

    /**
     * Send message with response.
     * */
    fun sendRequest(request: Any): o_2<Any>

    fun connect()

    fun disconnect()
}
