/*
 * Stands in for the app's server: the chat rooms a user sees (bus command request-chat-room), kept
 * here per user: the global room of the user's language and the user's own support room.
 */
package standin.server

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

    /** request-chat-room: the user's rooms. */
    fun list(c: Call): JsonElement = json(of(c.account).map {
        obj("id" to it.id, "type" to it.type, "name" to it.name, "locale" to it.locale, "is_public" to it.isPublic, "unread_count" to it.unread)
    })
}
