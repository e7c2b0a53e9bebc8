package com.quavenor.core.connect

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.internal.bind.JsonTreeReader
import com.quavenor.core.connect.bus.Command
import com.quavenor.core.connect.bus.CommandException
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.connect.bus.Subscription
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.connect.ws.OkWebSocket
import com.quavenor.core.connect.ws.SocketException
import com.quavenor.core.connect.ws.WebSocketDelegate
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import com.google.gson.stream.JsonReader
import logging.Logger
import messages.EventMessage
import socket.SocketApi
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The bus over one WebSocket ([OkWebSocket]). [connect] opens the socket at the address
 * [urlProvider] gives; the state turns CONNECTED when the socket reports it is open. Text frames
 * are JSON: a frame whose request id belongs to a command in flight is that command's answer
 * ("status" 2000–2999 means success, "msg" is the body); any other frame is an event. While the
 * app wants to stay connected, a socket that ends is opened again after a growing delay
 * (1, 2, 4... up to 30 s). The signed-in session ([HttpSession]'s id) goes with the upgrade as
 * its cookie; when a session exists on open, or one begins while the socket is open (sign-in),
 * an "authenticate" frame hands it to the server before anything else is sent.
 */
open class WebSocketBus internal constructor(
    private val urlProvider: () -> String,
    private val gson: Gson,
    private val clock: () -> Long = System::currentTimeMillis,
    private val socketFactory: () -> WebSocketDelegate = { OkWebSocket() },
    private val reconnectScheduler: Scheduler = Schedulers.computation()
) : IQBus, SocketApi {

    constructor(urlProvider: () -> String, gson: Gson, clock: () -> Long) :
        this(urlProvider, gson, clock, { OkWebSocket() })

    private val stateProcessor = BehaviorProcessor.createDefault(IQBusState.DISCONNECTED)
    private val messages = PublishProcessor.create<EventMessage>().toSerialized()
    private val pending = ConcurrentHashMap<String, SingleSubject<JsonElement>>()

    @Volatile
    private var socket: WebSocketDelegate? = null
    private var connection: Disposable? = null
    private var reconnect: Disposable? = null
    @Volatile
    private var wanted = false
    private var attempt = 0

    private val sessionListener: (String?) -> Unit = { ssid ->
        synchronized(this) { if (ssid != null && state == IQBusState.CONNECTED) authenticate(ssid) }
    }

    override val state: IQBusState
        get() = stateProcessor.value ?: IQBusState.DISCONNECTED

    override fun observeState(): Flowable<IQBusState> = stateProcessor.onBackpressureLatest()

    override fun events(): Flowable<EventMessage> = messages

    /** Opens the socket unless it is open or opening. */
    @Synchronized
    fun connect() {
        wanted = true
        IQBus.use(this)
        HttpSession.addSessionListener(sessionListener)
        reconnect?.dispose()
        if (socket != null) return
        val ws = socketFactory()
        socket = ws
        stateProcessor.onNext(IQBusState.CONNECTING)
        connection = ws.open(urlProvider()).subscribe(
            { text -> onText(text) },
            { error -> onSocketEnd(ws, error) },
            { onSocketEnd(ws, null) }
        )
    }

    /** Closes the socket and stays disconnected until [connect]. */
    @Synchronized
    fun disconnect() {
        wanted = false
        HttpSession.removeSessionListener(sessionListener)
        reconnect?.dispose()
        val ws = socket ?: return
        ws.close()
        onSocketEnd(ws, null)
    }

    @Synchronized
    private fun onSocketEnd(ws: WebSocketDelegate, error: Throwable?) {
        if (socket !== ws) return
        socket = null
        connection?.dispose()
        connection = null
        if (error != null) Logger.w(TAG, "Bus socket ended", error)
        val failure = error ?: SocketException("WebSocket closed", null)
        ArrayList(pending.keys).forEach { id -> pending.remove(id)?.onError(failure) }
        stateProcessor.onNext(IQBusState.DISCONNECTED)
        if (wanted) {
            val delay = (1L shl attempt.coerceAtMost(5)).coerceAtMost(30)
            attempt++
            reconnect = reconnectScheduler.scheduleDirect({ if (wanted) connect() }, delay, TimeUnit.SECONDS)
        }
    }

    private fun onText(text: String) {
        if (text == WebSocketDelegate.MESSAGE_OPENED) {
            synchronized(this) {
                attempt = 0
                HttpSession.getSessionId()?.let(::authenticate)
                stateProcessor.onNext(IQBusState.CONNECTED)
            }
            return
        }
        val frame = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: RuntimeException) {
            Logger.w(TAG, "Unreadable bus frame: $text", e)
            return
        }
        val name = frame.string("name") ?: return
        val requestId = frame.string("request_id")
        val body = frame.get("msg") ?: JsonNull.INSTANCE
        val waiting = requestId?.let { pending.remove(it) }
        if (waiting != null) {
            val status = frame.get("status")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            if (status in Command.STATUS_CODES_OK) {
                waiting.onSuccess(body)
            } else {
                waiting.onError(ProtocolReply(status, body))
            }
            return
        }
        messages.onNext(EventMessage(name, frame.string("microserviceName") ?: "", frame.string("version"), body, gson))
    }

    override fun send(message: String) {
        val ws = socket ?: throw SocketException("WebSocket does not exist", null)
        ws.send(message)
    }

    /** Hands the session [ssid] to the server; its answer ("authenticated") comes as an event. */
    private fun authenticate(ssid: String) {
        val frame = JsonObject().apply {
            addProperty("name", "authenticate")
            addProperty("request_id", UUID.randomUUID().toString())
            add("msg", JsonObject().apply { addProperty("ssid", ssid) })
        }
        try {
            send(frame.toString())
        } catch (e: SocketException) {
            Logger.w(TAG, "Could not authenticate the bus", e)
        }
    }

    override fun send(subscription: Subscription) {
        subscription.send(this)
    }

    override fun request(command: Command<*>): Single<JsonReader> = stateProcessor
        .filter { it != IQBusState.CONNECTING }
        .firstOrError()
        .flatMap { _ -> Single.defer {
        val reply = SingleSubject.create<JsonElement>()
        pending[command.id] = reply
        try {
            send(command.frame(clock()).toString())
        } catch (e: SocketException) {
            pending.remove(command.id)
            return@defer Single.error<JsonReader>(e)
        }
        reply
            .timeout(command.timeout, TimeUnit.SECONDS)
            .doOnDispose { pending.remove(command.id) }
            .doOnError { pending.remove(command.id) }
            .onErrorResumeNext { error: Throwable ->
                Single.error(
                    if (error is ProtocolReply) {
                        CommandException(ProtocolError(error.status, error.body.message(), error.body.toString()), command, error.body.message())
                    } else {
                        error
                    }
                )
            }
            .map { body -> JsonTreeReader(body) as JsonReader }
    } }

    /** An error status the server answered a command with. */
    private class ProtocolReply(val status: Int, val body: JsonElement) : RuntimeException("status $status")

    private fun JsonObject.string(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonElement.message(): String? =
        (this as? JsonObject)?.get("message")?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        private const val TAG = "WebSocketBus"
    }
}
