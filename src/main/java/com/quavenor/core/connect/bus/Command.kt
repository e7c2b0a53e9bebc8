package com.quavenor.core.connect.bus

import com.google.gson.JsonObject
import extensions.className
import extensions.toJson
import io.reactivex.Single
import iqbus.BusDependencies
import com.google.gson.stream.JsonReader
import network.ConnectDependencies
import socket.SocketApi

/**
 * Command defines data structure for sending request to server.
 *
 * @property version Version of command.
 * @property messageName Name of message on websocket.
 * @property params Optional request payload.
 * @property jsonParams Optional request payload as JSON.
 * @property timeout Timeout value.
 * @property deps References to dependencies for inner logic.
 */
class Command<T>(
    val id: String,
    val timeout: Long,
    val messageName: String?,
    val version: String,
    val params: Map<String, Any?>?,
    val jsonParams: JsonObject?,
    val microserviceName: String?,
    val deps: ConnectDependencies
) : (SocketApi, (JsonReader) -> T) -> Single<T>, BusDependencies by deps {

    init {
        when {
            messageName != null -> Unit
            else -> throw IllegalStateException("One of commandTypeName, messageName should not be null")
        }
        requireNotNull(messageName)
    }

    private val lazyState = lazy { params?.toJson() ?: jsonParams }

    /** The frame that carries this command on the bus, stamped with the client's local time. */
    fun frame(localTime: Long): JsonObject = JsonObject().apply {
        addProperty("name", "sendMessage")
        addProperty("request_id", id)
        addProperty("local_time", localTime)
        add("msg", JsonObject().apply {
            addProperty("name", messageName)
            addProperty("version", version)
            add("body", lazyState.value ?: JsonObject())
            if (!microserviceName.isNullOrEmpty()) addProperty("microserviceName", microserviceName)
        })
    }

    override fun invoke(ws: SocketApi, parser: (JsonReader) -> T): Single<T> {
        return deps.bus().observeState()
            .filter { state -> state == IQBusState.CONNECTED }
            .firstOrError()
            .flatMap { ws.send(this) }
            .map { reader -> parser(reader) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Command<*>) return false
        return id == other.id &&
                timeout == other.timeout &&
                messageName == other.messageName &&
                version == other.version &&
                params == other.params &&
                jsonParams == other.jsonParams &&
                microserviceName == other.microserviceName &&
                deps == other.deps
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timeout.hashCode()
        // commandTypeName is always null
        result = 31 * result
        result = 31 * result + (messageName?.hashCode() ?: 0)
        result = 31 * result + version.hashCode()
        // onNext is always null
        result = 31 * result
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (jsonParams?.hashCode() ?: 0)
        result = 31 * result + (microserviceName?.hashCode() ?: 0)
        result = 31 * result + deps.hashCode()
        return result
    }

    override fun toString(): String {
        return "Command(" +
                "id=$id, " +
                "timeout=$timeout, " +
                "commandTypeName=null, " +
                "messageName=$messageName, " +
                "version=$version, " +
                "onNext=null, " +
                "params=$params, " +
                "jsonParams=$jsonParams" +
                "$microserviceName, " +
                "deps=$deps)"
    }

    companion object {
        val TAG: String = Command::class.className()
        val STATUS_CODES_OK: List<Int> = (2000..2999) + 0
        val STATUS_CODES_CLIENT_ERROR = 4000..4999
        val STATUS_CODES_SERVER_ERROR = 5000..5999
        private val isShowLog by lazy { Event.LOGGING_ENABLED }
    }
}

/** Sends this command through the socket's bus and gives the answer's body. */
internal fun socket.SocketApi.send(command: Command<*>): Single<JsonReader> = command.bus().request(command)
