/*
 * Stands in for the app's server: its queue of pending options (an option the user asks to open
 * once its expiration comes), answering "create-option-pending-order" from state it keeps.
 */
package standin.server

import com.google.gson.JsonObject

/** The pending options the users queued. */
class OptionPendingOrders(private val state: ServerState) {

    private val orders = ArrayList<JsonObject>()

    /** Queues one; the amount is checked against the balance now and held back only when it opens. */
    fun create(c: Call): JsonObject {
        val balance = state.balance(c.userId, c.body.long("user_balance_id"))
        val asset = state.asset(c.body.long("active_id").toInt())
        val type = c.body.string("instrument_type")
        if (!asset.serves(type)) throw CommandError(4000, "${asset.ticker} has no $type options", "instrument_not_available")
        val direction = c.body.string("direction")
        if (direction != "call" && direction != "put") throw CommandError(4000, "direction must be call or put", "invalid_direction")
        val amount = c.body.double("amount")
        if (amount <= 0) throw CommandError(4000, "amount must be positive", "invalid_amount")
        if (amount > balance.amount) throw CommandError(4009, "not enough money", "insufficient_funds")
        val expireAt = c.body.long("expire_at")
        if (expireAt <= state.now()) throw CommandError(4000, "expiration has passed", "expired")
        val order = obj(
            "id" to state.nextId().toString(), "user_id" to c.userId, "balance_id" to balance.id,
            "instrument_type" to type, "active_id" to asset.id, "status" to "queued", "direction" to direction,
            "amount" to amount, "expire_at" to expireAt, "expiration_size" to (c.body.optLong("expiration_size") ?: 0L),
            "created_at" to state.now()
        )
        orders += order
        return obj("order" to order)
    }
}
