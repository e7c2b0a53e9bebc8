/*
 * Stands in for the app's server: the Islamic (swap-free) account of each user (v1 bus commands
 * get-account, make-account, update-account and the account-changed event; the v3 HTTP endpoint
 * islamic-account/account.v3, GET and PUT {"active"}), answered from state kept here.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Each user's Islamic account: not active ("disabled") with a commission of 5 until made. */
class IslamicAccounts(private val state: ServerState) {

    private val accounts = mutableMapOf<Long, JsonObject>()

    fun account(userId: Long): JsonObject = accounts.getOrPut(userId) {
        obj("user_id" to userId, "status" to "disabled", "hidden" to JsonArray(), "commission" to COMMISSION)
    }

    /** get-account: the user's account. */
    fun get(c: Call): JsonObject = account(c.userId)

    /** make-account: activates the account. */
    fun make(c: Call): JsonObject = changed(c.userId) { it.addProperty("status", "enabled") }

    /** update-account: replaces the hidden flags (popups and hints the user has seen). */
    fun update(c: Call): JsonObject {
        val hidden = c.body.get("hidden")?.takeIf { it.isJsonArray }?.asJsonArray
            ?: throw CommandError(4000, "missing hidden", "invalid_params")
        return changed(c.userId) { it.add("hidden", hidden) }
    }

    /** account.v3: whether the account is on, and the instrument types it may trade. */
    fun v3(userId: Long): JsonObject = obj(
        "active" to (account(userId).get("status").asString == "enabled"),
        "instrument_type_whitelist" to WHITELIST
    )

    /** account.v3 PUT: turns the account on or off. */
    fun switchV3(userId: Long, active: Boolean): JsonObject {
        changed(userId) { it.addProperty("status", if (active) "enabled" else "disabled") }
        return v3(userId)
    }

    private fun changed(userId: Long, change: (JsonObject) -> Unit): JsonObject {
        val account = account(userId).also(change)
        state.publisher(userId, "account-changed", "", account)
        return account
    }

    companion object {
        const val COMMISSION = 5

        /** What an Islamic account may trade: the margin (swap-free) instruments, no options. */
        val WHITELIST = listOf("forex", "cfd", "crypto", "marginal-forex", "marginal-cfd", "marginal-crypto")
    }
}
