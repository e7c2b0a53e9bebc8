/*
 * Stands in for the app's server: the chat rooms a user sees (bus command request-chat-room), kept
 * here per user: the global room of the user's language and the user's own support room; and the
 * rooms' messages (get-chat-messages, send-chat-message, event chat-message-created). The tree names
 * no command for a room's messages, so those names are the stand-in's. Also what decides whether a user
 * may write: the user's bans (get-chat-user-ban-status), trading volume (get-user-trading-volume, both
 * names the stand-in's) and the volume a room asks for (get-chat-required-trading-volume). A chat user's
 * card: the user's public data (get-user, a name the stand-in's) and who is online (get-users-availability).
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement

class ChatRooms(private val state: ServerState) {

    class Room(val id: String, val type: String, val name: String, val locale: String?, val isPublic: Boolean, var unread: Int = 0)

    private val rooms = HashMap<Long, MutableList<Room>>()

    /** The user's rooms, created on first use. */
    fun of(account: Account): MutableList<Room> = rooms.getOrPut(account.userId) {
        mutableListOf(
            Room("global-${account.lang}", "global", "Global chat", account.lang, true),
            Room("support-${account.userId}", "support", "Support", null, false)
        )
    }

    class Message(val id: String, val roomId: String, val senderId: Long, val sender: String, val text: String, val date: Long)

    /** Each room's messages, oldest first. */
    private val messages = HashMap<String, MutableList<Message>>()
    private var lastMessageId = 0L

    private fun room(c: Call): Room {
        val id = c.body.string("room_id")
        return of(c.account).firstOrNull { it.id == id } ?: throw CommandError(4004, "no room $id", "not_found")
    }

    private fun Message.json(viewer: Long) = obj(
        "id" to id, "room_id" to roomId, "sender_id" to senderId, "sender" to sender, "text" to text,
        "type" to "text", "is_own" to (senderId == viewer), "is_system" to false, "date" to date
    )

    /** get-chat-messages: [count] messages of a room from [offset] (0 = the newest), newest first. */
    fun messages(c: Call): JsonElement {
        val all = messages[room(c).id].orEmpty().asReversed()
        val offset = (c.body.optLong("offset") ?: 0L).toInt().coerceIn(0, all.size)
        val count = (c.body.optLong("count") ?: 20L).toInt().coerceAtLeast(0)
        return json(all.drop(offset).take(count).map { it.json(c.userId) })
    }

    /** send-chat-message: keeps the user's text in the room, answers with it and sends chat-message-created. */
    fun send(c: Call): JsonElement {
        val room = room(c)
        val text = c.body.string("text").trim()
        if (text.isEmpty()) throw CommandError(4000, "empty text", "invalid_params")
        val account = c.account
        val message = Message((++lastMessageId).toString(), room.id, account.userId, account.firstName, text, System.currentTimeMillis())
        messages.getOrPut(room.id) { mutableListOf() } += message
        state.publisher(account.userId, "chat-message-created", "", message.json(account.userId))
        return message.json(account.userId)
    }

    /** The texts of a room's messages, oldest first. */
    @Synchronized
    fun texts(roomId: String): List<String> = messages[roomId].orEmpty().map { it.text }

    /** request-chat-room: the user's rooms. */
    fun list(c: Call): JsonElement = json(of(c.account).map {
        obj("id" to it.id, "type" to it.type, "name" to it.name, "locale" to it.locale, "is_public" to it.isPublic, "unread_count" to it.unread)
    })

    /** Each user's bans in force: room type ("global", "feedback"...) to the reason. */
    val bans = HashMap<Long, MutableMap<String, String>>()

    /** The trading volume a user needs before writing in a numbered (global) room, in USD. */
    var requiredVolume = 100.0

    /** get-chat-user-ban-status: the user's bans. */
    fun banStatus(c: Call): JsonElement = json(bans[c.userId].orEmpty().map { (type, reason) ->
        obj("room_type" to type, "reason" to reason, "duration" to 86_400L, "created" to System.currentTimeMillis())
    })

    /** get-user-trading-volume: what the user has traded, in the balances' currency: margin deals at their open price, options at their amount. */
    fun tradingVolume(c: Call): JsonElement {
        val own = state.balances.filter { it.userId == c.userId }.map { it.id }.toSet()
        val volume = state.positions.filter { it.balanceId in own }.sumOf { it.openPrice * it.count } +
            state.options.filter { it.balanceId in own }.sumOf { it.amount }
        return obj("user_id" to c.userId, "trading_volume" to volume)
    }

    /**
     * get-user: a user's public card: name, country, registration time; VIP as every user is here (each
     * has a manager: get-client-manager-contact-info). No avatar is kept.
     */
    fun user(c: Call): JsonElement {
        val id = c.body.long("user_id")
        val user = state.accounts.firstOrNull { it.userId == id } ?: throw CommandError(4004, "no user $id", "not_found")
        val country = state.countries.map { it.first }.firstOrNull { it.first == user.countryId }
        return obj(
            "user_id" to id, "name" to listOf(user.firstName, user.lastName).filter { it.isNotBlank() }.joinToString(" "),
            "country_code" to country?.third, "country_name" to country?.second, "is_vip" to true, "registered" to user.registered
        )
    }

    /** get-users-availability: each asked user is online while signed in (a session of theirs is open). */
    fun availability(c: Call): JsonElement {
        val online = state.sessions.values.toSet()
        val ids = (c.body.getAsJsonArray("user_ids") ?: JsonArray()).map { it.asLong }
        return obj("statuses" to ids.map { obj("user_id" to it, "is_online" to (it in online)) })
    }

    /** get-chat-required-trading-volume: the volume each of the numbered rooms asks for. */
    fun requiredVolumes(c: Call): JsonElement =
        json((c.body.getAsJsonArray("room_ids") ?: JsonArray()).map { obj("amount" to requiredVolume, "currency" to "USD") })
}
