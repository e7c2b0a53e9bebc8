/*
 * Stands in for the app's server: the popup server (popups waiting for a user, the events the app
 * reports on them) and the account-deletion ("forget user") requests, answered from state kept here.
 */
package standin.server

import com.google.gson.JsonObject

/** The popups served to each user and each user's deletion request. */
class PopupsAndDeletion(private val state: ServerState) {

    private val popups = mutableMapOf<Long, MutableList<JsonObject>>()
    private val forget get() = state.forgetRequests

    /** Every popup event the app reported: (user, popup id, event name). */
    val popupEvents = mutableListOf<Triple<Long, Long, String>>()

    /** Serves [popup] (a popup-server model with an "id") to [userId] and tells a connected app. */
    fun addPopup(userId: Long, popup: JsonObject) {
        popups.getOrPut(userId) { mutableListOf() } += popup
        state.publisher(userId, "popup-added", "", popup)
    }

    /** get-popups: the user's popups not closed yet. */
    fun getPopups(c: Call): JsonObject = obj("popups" to popups[c.userId].orEmpty().toList())

    /** add-popup-event: records the event; "close" takes the popup off the user's list (popup-disabled). */
    fun addPopupEvent(c: Call): JsonObject {
        val id = c.body.long("popup_id")
        val event = c.body.string("event_name")
        val list = popups[c.userId].orEmpty()
        if (list.none { it.optLong("id") == id }) throw CommandError(4004, "no popup $id", "not_found")
        popupEvents += Triple(c.userId, id, event)
        if (event == "close") list.filter { it.optLong("id") == id }.forEach { popup ->
            popups[c.userId]?.remove(popup)
            state.publisher(c.userId, "popup-disabled", "", popup)
        }
        return obj("is_successful" to true)
    }

    /** forget-user: a deletion request, carried out after 14 days unless cancelled. */
    fun forgetUser(c: Call): JsonObject {
        val created = state.now() / 1000
        return setStatus(c.userId, obj("status" to "waiting", "created" to created, "expires" to created + 14 * 24 * 3600))
    }

    /** cancel-forget-user: withdraws a waiting request. */
    fun cancelForgetUser(c: Call): JsonObject {
        val current = forget[c.userId]
        if (current?.optString("status") != "waiting") throw CommandError(4000, "no deletion request to cancel", "not_found")
        return setStatus(c.userId, obj("status" to "canceled", "created" to current.optLong("created"), "expires" to 0))
    }

    fun forgetStatus(userId: Long): JsonObject? = forget[userId]

    private fun setStatus(userId: Long, status: JsonObject): JsonObject {
        forget[userId] = status
        state.publisher(userId, "forget-user-status-changed", "", status)
        // the profile carries the request too, so the signed-in account follows it
        state.accounts.firstOrNull { it.userId == userId }?.let { account ->
            state.publisher(userId, "profile-changed", "core-ws", state.profileReply(state.profile(account)))
        }
        return status
    }
}
