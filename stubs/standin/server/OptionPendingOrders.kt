/*
 * Stands in for the app's server: its queue of pending options (an option the user asks to open
 * once its expiration comes), answering the create, list, update and cancel commands from state it
 * keeps and publishing each change as "option-pending-order-changed".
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
        c.body.optDouble("min_profit")?.let { order.addProperty("min_profit", it) }
        orders += order
        changed(c.userId, order)
        return obj("order" to order)
    }

    /** The user's queued orders on one balance. */
    fun list(c: Call): JsonObject {
        val balance = state.balance(c.userId, c.body.long("user_balance_id"))
        return obj("orders" to orders.filter { it.long("user_id") == c.userId && it.long("balance_id") == balance.id && it.string("status") == "queued" })
    }

    /** A new amount (checked against the balance) and minimum profit for a queued order. */
    fun update(c: Call): JsonObject {
        val order = queued(c)
        val amount = c.body.double("amount")
        if (amount <= 0) throw CommandError(4000, "amount must be positive", "invalid_amount")
        if (amount > state.balance(c.userId, order.long("balance_id")).amount) throw CommandError(4009, "not enough money", "insufficient_funds")
        order.addProperty("amount", amount)
        order.remove("min_profit")
        c.body.optDouble("min_profit")?.let { order.addProperty("min_profit", it) }
        changed(c.userId, order)
        return obj("order" to order)
    }

    /** Takes a queued order off the queue. */
    fun cancel(c: Call): JsonObject {
        val order = queued(c)
        order.addProperty("status", "canceled")
        changed(c.userId, order)
        return obj("order" to order)
    }

    private fun queued(c: Call): JsonObject =
        orders.firstOrNull { it.string("id") == c.body.string("id") && it.long("user_id") == c.userId && it.string("status") == "queued" }
            ?: throw CommandError(4004, "no queued order ${c.body.string("id")}", "order_not_found")

    private fun changed(userId: Long, order: JsonObject) = state.publisher(userId, "option-pending-order-changed", "", order)
}
