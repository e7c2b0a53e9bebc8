/*
 * Wraps an OkHttp WebSocket so callers receive incoming text as an RxJava Flowable and can send
 * and close through WebSocketDelegate. open builds a buffering FlowableCreate around a
 * WebSocketOpener given this object and the url. EmitterWebSocketListener turns OkHttp callbacks
 * into emitter signals: a sentinel string on open, each text message, then completion or an error.
 * send and close act on whatever socket the webSocket field holds when called, and close clears
 * it, so a later send throws.
 */
package com.quavenor.core.connect.ws

import com.quavenor.config.Config
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.internal.operators.flowable.FlowableCreate
import logging.Logger
import naming.logTag
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import opener.WebSocketOpener

@StabilityInferred(parameters = 0)
internal class OkWebSocket : WebSocketDelegate {
    companion object {
        private val TAG = OkWebSocket::class.logTag()

        private fun OkWebSocket.isDebugEnabled() = debugEnabled
    }

    /**
     * Read from Config once, on the first log check, and reused for the life of the object.
     */
    private val debugEnabled: Boolean by lazy { Config.getInstance().debug }
    var webSocket: WebSocket? = null

    override fun send(message: String) {
        if (isDebugEnabled()) Logger.debug(TAG, "Sending message: $message", null)

        // Copied to a local so that the null check and the send see the same socket even if the
        // field changes in between.
        val webSocketLocal = webSocket
        if (webSocketLocal != null) {
            webSocketLocal.send(message)
        } else {
            if (isDebugEnabled()) Logger.debug(TAG, "Could not send message: $message, WebSocket is null", null)
            throw SocketException("WebSocket does not exist", null)
        }
    }

    override fun open(url: String): FlowableCreate<String> {
        // BUFFER queues every emitted item while the subscriber lags, rather than dropping items
        // or failing.
        return FlowableCreate(WebSocketOpener(this, url), BackpressureStrategy.BUFFER)
    }

    override fun close() {
        if (isDebugEnabled()) Logger.debug(TAG, "Closing", null)

        val webSocketLocal = webSocket
        if (webSocketLocal != null) {
            // 1000 is the normal-closure code. The reason text must stay equal to the one the
            // listener checks, or a close made here is reported as an error.
            webSocketLocal.close(1000, "Closed by client")
            webSocket = null
        } else {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket is closed already", null)
        }
    }

    inner class EmitterWebSocketListener(private val emitter: FlowableEmitter<String>): WebSocketListener() {
        /**
         * Set in onClosing so that onClosed, if OkHttp calls it afterwards, does not send a second
         * terminal signal.
         */
        private var closeSignalled = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket opened", null)
            emitter.onNext(WebSocketDelegate.MESSAGE_OPENED)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket message: $text", null)
            emitter.onNext(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket closing: $code / $reason", null)
            closeSignalled = true
            if (reason == "Closed by client") {
                emitter.onComplete()
            } else {
                emitter.onError(SocketClosedUnexpectedlyException(code, reason))
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket closed: $code / $reason", null)
            if (closeSignalled) return
            if (reason == "Closed by client") {
                emitter.onComplete()
            } else {
                emitter.onError(SocketClosedUnexpectedlyException(code, reason))
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (isDebugEnabled()) Logger.debug(TAG, "WebSocket failed: ${t.message}", t)
            emitter.onError(SocketException("WebSocket failed", t))
        }
    }
}
