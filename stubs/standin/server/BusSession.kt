/*
 * Stands in for the app's server: one WebSocket connection of the bus. The frames are JSON text:
 *
 *  app -> server
 *   {"name":"sendMessage","request_id":ID,"local_time":MS,"msg":{"name":CMD,"version":V,"body":{PARAMS},"microserviceName":MS?}}
 *   {"name":"subscribeMessage"|"unsubscribeMessage","local_time":MS,
 *    "msg":{"name":EVENT,"version":V,"microserviceName":MS?,"params":{"routingFilters":{...}}}}
 *   {"name":"authenticate","request_id":ID,"msg":{"ssid":SSID}}      (or the ssid cookie on the upgrade)
 *  server -> app
 *   {"name":CMD,"request_id":ID,"status":2000,"msg":REPLY}          (4xxx/5xxx: "msg":{"message","code"})
 *   {"name":EVENT,"microserviceName":MS,"version":V,"msg":BODY}      (only while subscribed)
 *   {"name":"timeSync","msg":SERVER_MS}                               (on open, then every tick)
 */
package standin.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class BusSession(private val server: StandInServer, @Volatile private var ssid: String?) : WebSocketListener() {

    /** The signed-in user of this connection: its session, while that session lasts (sign-out ends it). */
    val user: Account? get() = server.state.userOf(ssid)

    @Volatile
    private var socket: WebSocket? = null

    /** Active subscriptions: (event, microservice) to their routing filters and version. */
    private val subscriptions = ConcurrentHashMap<Triple<String, String, String>, String>()

    /** Portfolio state streams opened by subscribe-positions/-orders/-assets: id to (event, ids). */
    private val watches = ConcurrentHashMap<Long, Pair<String, List<String>>>()

    val pushTokens: MutableSet<String> = CopyOnWriteArraySet()

    /** The pushes whose delivery the app confirmed (confirm-push), by push id. */
    val confirmedPushes: MutableSet<Long> = CopyOnWriteArraySet()

    /** The names of the commands the app sent on this connection, in order. */
    val commandNames: MutableList<String> = CopyOnWriteArrayList()

    val subscribedEvents: Set<String> get() = subscriptions.keys.map { it.first }.toSet()

    /** The routing filters (JSON) of this connection's subscriptions to [event]. */
    fun filtersOf(event: String): List<String> = subscriptions.keys.filter { it.first == event }.map { it.third }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket = webSocket
        server.sessions += this
        sendTime()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
        val msg = frame?.get("msg")?.takeIf { it.isJsonObject }?.asJsonObject
        val requestId = frame?.optString("request_id") ?: ""
        when (frame?.optString("name")) {
            "sendMessage" -> command(requestId, msg ?: JsonObject())
            "subscribeMessage" -> msg?.let { subscriptions[key(it)] = it.optString("version") ?: "1.0" }
            "unsubscribeMessage" -> msg?.let { subscriptions.remove(key(it)) }
            "authenticate" -> {
                ssid = msg?.optString("ssid")
                val known = user != null
                reply("authenticated", requestId, if (known) 2000 else 4001, json(known))
            }
            else -> reply("error", requestId, 4000, obj("message" to "unreadable frame", "code" to "bad_frame"))
        }
    }

    private fun command(requestId: String, msg: JsonObject) {
        val name = msg.optString("name") ?: ""
        commandNames += name
        val body = msg.get("body")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val call = Call(name, msg.optString("version") ?: "1.0", body, user, this, msg.optString("microserviceName") ?: "")
        try {
            reply(name, requestId, 2000, server.commands.handle(call))
        } catch (e: CommandError) {
            reply(name, requestId, e.status, obj("message" to e.message, "code" to (e.code ?: e.status.toString())))
        } catch (e: RuntimeException) {
            reply(name, requestId, 5000, obj("message" to (e.message ?: e.toString()), "code" to "internal_error"))
        }
    }

    private fun key(msg: JsonObject): Triple<String, String, String> {
        val filters = msg.get("params")?.takeIf { it.isJsonObject }?.asJsonObject?.get("routingFilters")?.toString() ?: "{}"
        return Triple(msg.optString("name") ?: "", msg.optString("microserviceName") ?: "", filters)
    }

    private fun reply(name: String, requestId: String, status: Int, body: Any?) =
        send(obj("name" to name, "request_id" to requestId, "status" to status, "msg" to body))

    fun sendTime() = send(obj("name" to "timeSync", "msg" to server.state.now()))

    /** Sends an event if this connection subscribed to it and the routing filters let the body through. */
    fun deliver(userId: Long?, name: String, microservice: String, body: JsonObject) {
        if (userId != null && userId != user?.userId) return
        subscriptions.entries.filter { (k, _) -> k.first == name && k.second == microservice && passes(k.third, body) }
            .firstOrNull()?.let { (_, version) ->
                send(obj("name" to name, "microserviceName" to microservice.ifEmpty { null }, "version" to version, "msg" to body))
            }
    }

    private fun passes(filters: String, body: JsonObject): Boolean =
        JsonParser.parseString(filters).asJsonObject.entrySet().all { (k, v) ->
            val have = body.get(k) ?: return@all true
            if (v.isJsonNull) true
            else if (v.isJsonArray) v.asJsonArray.any { it.toString().trim('"') == have.toString().trim('"') }
            else v.toString().trim('"') == have.toString().trim('"')
        }

    /** Opens a portfolio state stream; its states go out on each tick as the given event. */
    fun watch(event: String, ids: List<String>): JsonObject {
        val id = server.state.nextId()
        watches[id] = event to ids
        return obj("subscription_id" to id)
    }

    /** Sends the current state of every portfolio stream this connection opened. */
    fun sendStates() {
        val account = user ?: return
        watches.forEach { (id, watch) ->
            val (event, ids) = watch
            val body = with(server.state) {
                synchronized(this) {
                    when (event) {
                        "positions-state" -> obj("subscription_id" to id, "positions" to
                            (positions.filter { it.isOpen && it.id.toString() in ids }.map { it.portfolio() } +
                                options.filter { it.result.isEmpty() && it.id.toString() in ids }.map { it.portfolio() }))
                        "orders-state" -> obj("subscription_id" to id, "orders" to orders.filter { it.id.toString() in ids }.map { it.portfolio() })
                        else -> {
                            val balance = balance(account.userId, ids.first().toLong())
                            obj("subscription_id" to id, "user_balance_id" to balance.id, "items" to positions
                                .filter { it.isOpen && it.balanceId == balance.id }.groupBy { it.asset }.map { (asset, list) ->
                                    obj("asset_id" to asset.id, "positions_count" to list.size, "pnl" to list.sumOf { it.pnl() },
                                        "pnl_net" to list.sumOf { it.pnl() }, "current_price" to asset.price, "margin" to list.sumOf { it.margin() })
                                })
                        }
                    }
                }
            }
            send(obj("name" to event, "microserviceName" to "portfolio", "version" to "1.0", "msg" to body))
        }
    }

    private fun send(frame: JsonObject) {
        socket?.send(frame.toString())
    }

    /** Ends this connection from the server side, as a restart or a fault would. */
    fun drop(code: Int, reason: String) {
        socket?.close(code, reason)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
        gone()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

    private fun gone() {
        socket = null
        server.sessions -= this
    }
}
