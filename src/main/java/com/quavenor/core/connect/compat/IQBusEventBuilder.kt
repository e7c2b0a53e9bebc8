/*
 * Gathers settings for one bus event and turns them into a Flowable of parsed items. Fluent
 * methods and setters fill the name-matched fields, params and requestId. build copies them into
 * an Event, keeps the bus messages whose name and requestId match, and parses each with
 * mapResponse. It can then filter and throttle the items. Subscribing calls Event.subscribe and
 * ending calls Event.unsubscribe, and settings changed after build don't reach a stream that was
 * already built.
 */
package com.quavenor.core.connect.compat

import com.quavenor.config.Config
import com.quavenor.core.connect.IQBus
import com.quavenor.core.connect.bus.Event
import di.AppSchedulers
import extensions.tag
import interceptors.Interceptors
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableDoFinally
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableObserveOn
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import logging.Logger
import messages.EventMessage
import com.google.gson.stream.JsonReader

/**
 * Builder for connecting to an IQBus event flow.
 *
 * @param parser A converter used to convert the socket response to the [T] item.
 * @param name An event name.
 */
class IQBusEventBuilder<T>(
    val name: String,
    private val responseClass: Class<T>? = null,
    private val responseType: Type? = null,
    private val parser: ((JsonReader) -> T)? = null,
    private val iqBus: IQBus,
    private val interceptor: Interceptors
) {

    var filter: ((T) -> Boolean)? = null
    /**
     * Milliseconds; zero or less turns throttling off.
     */
    var throttleTimeout = 0L
    private var params: LinkedHashMap<String, Any?>? = null
    var shareStream = false
    @set:JvmName("assignVersion") var version = "1.0"
    @set:JvmName("assignRequestId") var requestId = ""
    private var logEnabled = true
    /**
     * Defaults to true outside debug mode. While it is false, build logs every incoming item in
     * debug mode.
     */
    var ignoreDuplicates = !Config.getInstance().debug

    /** The microservice the event comes from (kept as [requestId], which the bus matches on). */
    var microserviceName: String
        get() = requestId
        set(value) { requestId = value }

    /** Kept for callers that mark long-lived streams; it changes nothing here. */
    var persistent = false

    fun microservice(value: String?): IQBusEventBuilder<T> = apply { requestId = value ?: "" }

    fun version(value: String): IQBusEventBuilder<T> = setVersion(value)

    /** Adds a routing filter (value first, then its name). */
    fun param(value: Any?, name: String): IQBusEventBuilder<T> = putParam(value, name)

    fun filter(predicate: (T) -> Boolean): IQBusEventBuilder<T> = apply { filter = predicate }

    fun throttle(millis: Long): IQBusEventBuilder<T> = apply { throttleTimeout = millis }

    /** The events of this subscription are not written to the log. */
    fun denyLogging(): IQBusEventBuilder<T> = apply { logEnabled = false }

    fun toFlowable(): Flowable<T> = build()

    fun create(): Flowable<T> = build()

    fun setRequestId(requestId: String?): IQBusEventBuilder<T> = apply {
        this.requestId = requestId ?: ""
    }

    fun putParam(value: Any?, name: String): IQBusEventBuilder<T> = apply {
        // The map is created on first use; a repeated name overwrites the value but keeps its
        // first insertion position.
        val params = this.params ?: LinkedHashMap<String, Any?>().also { params = it }
        params[name] = value
    }

    fun setVersion(value: String): IQBusEventBuilder<T> = apply {
        this.version = value
    }

    fun build(): Flowable<T> {
        // Captures the current settings; later setter calls don't change this stream.
        val event = Event(name, version, params, requestId)

        // When the consumer is slow, only the newest matching message is kept, and it is then
        // delivered on the worker scheduler.
        val observed = FlowableOnBackpressureLatest(
            iqBus.events().filter { message -> message.name == name && message.requestId == requestId }
        ).let { FlowableObserveOn(it, AppSchedulers.worker, false, Flowable.bufferSize()) }

        // The order of steps differs by case. With a filter, items are parsed and filtered before
        // throttling, so the last passing item in each window wins. Without a filter, raw messages
        // are throttled before parsing, so dropped ones are never parsed. With 500 ms and messages
        // at 0, 100 and 300 ms, only the 300 ms one is emitted.
        var stream: Flowable<T> = when {
            throttleTimeout > 0 && filter != null -> {
                mapResponse(observed).applyFilter().throttleLast(throttleTimeout, TimeUnit.MILLISECONDS)
            }

            throttleTimeout > 0 -> {
                val throttledStream = observed.throttleLast(throttleTimeout, TimeUnit.MILLISECONDS)
                mapResponse(throttledStream)
            }

            filter != null -> {
                mapResponse(observed).applyFilter()
            }

            else -> {
                mapResponse(observed)
            }
        }

        if (!ignoreDuplicates) {
            stream = stream.doOnNext({ item ->
                if (isShowLog) {
                    Logger.debug(TAG, "<--- in Event: $item", null)
                }
            })
        }

        // The subscription opens and closes with the stream; denyLogging only keeps it out of the log.
        val withSubscribeLog = stream.doOnSubscribe { _ ->
            if (logEnabled && isShowLog) {
                Logger.debug(TAG, "open socket subscription: $event", null)
            }
            // Runs on every subscriber, so two subscribers send two subscribe commands for the
            // same event.
            Event.subscribe(event)
        }
        // Runs once on completion, error or cancellation, so the server subscription ends however
        // the stream stops.
        stream = FlowableDoFinally(withSubscribeLog) {
            if (logEnabled && isShowLog) {
                Logger.debug(TAG, "close socket subscription: $event", null)
            }
            Event.unsubscribe(event)
        }

        if (!shareStream) {
            // hide masks the stream's identity; with shareStream set, the stream is returned
            // without it.
            stream = stream.hide()
        }

        // Interceptors are only queried here; none of them changes the stream.
        for (eventInterceptor in interceptor.eventInterceptors) {
            eventInterceptor.isEnabled()
        }

        return stream
    }

    fun mapResponse(stream: Flowable<EventMessage>): Flowable<T> {
        // EventMessage.parse gets all three converters, any of which may be null.
        return stream.map { message -> message.parse(responseClass, responseType, parser) }
    }

    fun Flowable<T>.applyFilter(): Flowable<T> {
        // With no filter set, the stream comes back unchanged.
        val predicate = filter ?: return this
        return filter { predicate(it) }
    }

    companion object {
        private val TAG = IQBusRequestBuilder::class.tag()
        private val isShowLog by lazy { Config.getInstance().debug }
    }
}
