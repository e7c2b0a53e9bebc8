package com.quavenor.core.connect.compat

import com.google.gson.JsonObject
import com.quavenor.core.connect.bus.Command
import com.quavenor.core.rx.backoff.Backoff
import network.ConnectDependencies
import connection.RequestBuilder
import io.reactivex.Single
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import com.google.gson.stream.JsonReader

/**
 * Builder for sending a command to the server and parsing a response.
 *
 * @param parser A converter used to parse the socket response to the [T] item.
 * @param name A command name.
 * @param deps Dependency container.
 */
class IQBusRequestBuilder<T>(
    private val parser: (JsonReader) -> T,
    private var name: String?,
    private val deps: ConnectDependencies
) : RequestBuilder<T> {

    var target: String? = null
    private var backoff: Backoff? = null
    private var params: LinkedHashMap<String, Any?>? = null
    var jsonParams: JsonObject? = null
    private var requestId: String? = null
    @set:JvmName("assignVersion") var version = "1.0"
    var timeout = 15L
    var backoffEnabled = true

    /** The microservice the command is addressed to (the same as [target]). */
    var microserviceName: String?
        get() = target
        set(value) { target = value }

    var microService: String?
        get() = target
        set(value) { target = value }

    /**
     * Whether the command needs a signed-in session. Commands go over the bus, whose socket carries
     * the session, so this changes nothing about how a command is sent.
     */
    var authRequired = true

    var requiresAuth: Boolean
        get() = authRequired
        set(value) { authRequired = value }

    /** Adds a parameter (value first, then its name). */
    fun param(value: Any?, name: String) = apply { putParam(value, name) }

    fun addParam(value: Any?, name: String) = apply { putParam(value, name) }

    fun body(value: Any?, name: String) = apply { putParam(value, name) }

    fun version(value: String) = apply { setVersion(value) }

    fun setTarget(value: String?) = apply { target = value }

    fun microservice(value: String?) = apply { target = value }

    fun setEnableBackoff(value: Boolean) = apply { backoffEnabled = value }

    fun backoff(condition: Backoff) = apply { setBackoff(condition) }

    fun setTimeout(seconds: Long) = apply { timeout = seconds }

    fun exec(): Single<T> = build()

    fun execute(): Single<T> = build()

    fun call(): Single<T> = build()

    fun send(): Single<T> = build()

    fun setParams(value: HashMap<String, Any?>) = apply {
        this.params = LinkedHashMap(value)
    }

    fun setRequestId(requestId: String) = apply {
        this.requestId = requestId
    }

    /**
     * Use a custom backoff condition for this command.
     */
    fun setBackoff(condition: Backoff) = apply {
        this.backoff = condition
    }

    fun setVersion(value: String) = apply {
        this.version = value
    }

    override fun putParam(value: Any?, name: String) = apply {
        val params = this.params ?: LinkedHashMap<String, Any?>().also { params = it }
        params[name] = value
    }

    override fun build(): Single<T> {
        val command = Command<T>(
            requestId ?: generateId(),
            timeout,
            name,
            version,
            params,
            jsonParams,
            target,
            deps
        )

        val interceptor = deps.interceptor
        var stream: Single<T> = deps.router.execute(command, parser)

        // Interceptors are only queried here; none of them changes the stream.
        for (commandInterceptor in interceptor.commandInterceptors) {
            commandInterceptor.isEnabled()
        }

        if (backoffEnabled) {
            val backoff = this.backoff ?: Backoff(
                tag = StringBuilder("CMD[name: ").append(name).append(", params: ")
                    .append(params)
                    .append(", jsonParams: ")
                    .append(jsonParams)
                    .append("]")
                    .toString()
            )
            stream = stream.retryWhen(backoff)
        }

        return stream
    }

    companion object {
        fun generateId(): String {
            return UUID.randomUUID().toString()
        }
    }
}
