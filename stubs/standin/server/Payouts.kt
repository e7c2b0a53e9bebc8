/*
 * Stands in for the app's server: the withdrawal cashier. One card payout method in the real
 * balance's currency; a payout takes its amount off the real balance at once and stays in progress
 * (the stand-in sends no money anywhere) until the user cancels it, which books the amount back,
 * or the payment processor refuses it ([fail]: it fails with the processor's reason, the amount booked back).
 * Each change is published as "payout-updated". A card the user paid a deposit in with is offered
 * as a one-click destination (its id is that first paid invoice's id) for card payouts.
 */
package standin.server

import com.google.gson.JsonObject

class Payouts(private val state: ServerState, private val deposits: Deposits) {

    private val payouts = ArrayList<JsonObject>()

    private fun real(userId: Long) = state.balanceOf(userId, ServerState.TYPE_REAL)

    fun cashbox(c: Call): JsonObject {
        val balance = real(c.userId)
        return obj(
            "methods" to listOf(obj(
                "id" to CARD_METHOD_ID, "name" to "Bank card", "pay_system" to "card", "commission" to 0.0,
                "limits" to obj("min" to MIN_AMOUNT, "max" to MAX_AMOUNT, "precision" to 2),
                "fields" to listOf(
                    obj("name" to "amount", "title" to "Amount", "type" to "amount", "regex" to "\\d+([.,]\\d{1,2})?", "required" to true),
                    obj("name" to "card_number", "title" to "Card number", "type" to "string", "regex" to "\\d{12,19}", "max_length" to 19, "required" to true)
                )
            )),
            "one_clicks" to oneClicks(c.userId),
            "balance" to obj("currency" to balance.currency, "currency_mask" to "$%s", "amount" to round6(balance.amount)),
            "payouts_in_progress" to payouts.filter { it.optLong("user_id") == c.userId && it.string("status") == "in_progress" }.map {
                obj("id" to it.long("id"), "amount" to it.double("amount"), "currency" to it.string("currency"),
                    "method_name" to "Bank card", "created_at" to it.long("created_at"))
            },
            "user_settings" to obj("payout_settings" to JsonObject())
        )
    }

    /** The user's saved card (the cashier's, see [Deposits.cards]), if any, as a one-click card payout. */
    private fun oneClicks(userId: Long): List<JsonObject> = deposits.cards(userId).map {
        obj(
            "id" to it.long("id"), "payout_method_id" to CARD_METHOD_ID, "name" to it.string("number"), "type" to "card",
            "commission" to 0.0, "limits" to obj("min" to MIN_AMOUNT, "max" to MAX_AMOUNT, "precision" to 2), "is_unlinkable" to false
        )
    }

    /** A payout by method (with the form's fields) or one-click; the amount must fit the limits and the real balance. */
    fun create(c: Call): JsonObject {
        if (c.body.long("payout_method_id") != CARD_METHOD_ID) throw CommandError(4004, "no such payout method", "method_not_found")
        val oneClickId = c.body.optLong("one_click_id")
        if (oneClickId != null && oneClicks(c.userId).none { it.long("id") == oneClickId }) {
            throw CommandError(4004, "no such one-click destination", "one_click_not_found")
        }
        val amount = c.body.double("amount")
        if (amount < MIN_AMOUNT || amount > MAX_AMOUNT) throw CommandError(4000, "amount out of limits", "invalid_amount")
        val balance = real(c.userId)
        if (amount > balance.amount) throw CommandError(4009, "not enough money", "insufficient_funds")
        val payout = obj(
            "id" to state.nextId(), "user_id" to c.userId, "amount" to amount, "currency" to balance.currency,
            "status" to "in_progress", "is_cancelable" to true, "created_at" to state.now() / 1000
        )
        payouts += payout
        state.adjust(balance, -amount, "withdrawal")
        updated(c.userId, payout)
        return obj("id" to payout.long("id"), "status" to 200)
    }

    /** The user's payouts, newest first, one page. */
    fun history(c: Call): List<JsonObject> {
        val offset = c.body.optLong("offset")?.toInt() ?: 0
        val limit = c.body.optLong("limit")?.toInt() ?: 50
        return payouts.filter { it.optLong("user_id") == c.userId }.reversed().drop(offset).take(limit)
    }

    /** Cancels a payout still in progress and books its amount back to the real balance. */
    fun cancel(c: Call): JsonObject {
        val payout = payouts.firstOrNull { it.optLong("user_id") == c.userId && it.long("id") == c.body.long("id") }
            ?: throw CommandError(4004, "no such payout", "payout_not_found")
        if (payout.string("status") != "in_progress") throw CommandError(4009, "the payout can no longer be cancelled", "not_cancelable")
        payout.addProperty("status", "cancelled")
        payout.addProperty("is_cancelable", false)
        state.adjust(real(c.userId), payout.double("amount"), "withdrawal_cancelled")
        updated(c.userId, payout)
        return obj("is_successful" to true)
    }

    /** The payment processor refuses a payout still in progress: it fails with [reason] and its amount goes back to the real balance. */
    fun fail(userId: Long, id: Long, reason: String) = synchronized(state) {
        val payout = payouts.first { it.optLong("user_id") == userId && it.long("id") == id }
        check(payout.string("status") == "in_progress") { "payout $id is no longer in progress" }
        payout.addProperty("status", "failed")
        payout.addProperty("is_cancelable", false)
        payout.addProperty("error_message", reason)
        state.adjust(real(userId), payout.double("amount"), "withdrawal_failed")
        updated(userId, payout)
    }

    /** The user's payouts, oldest first. */
    fun of(userId: Long): List<JsonObject> = synchronized(state) { payouts.filter { it.optLong("user_id") == userId } }

    private fun updated(userId: Long, payout: JsonObject) = state.publisher(
        userId, "payout-updated", "",
        obj("id" to payout.long("id"), "amount" to payout.double("amount"), "currency" to payout.string("currency"), "status" to payout.string("status"),
            "error" to payout.optString("error_message")?.let { obj("description" to it) })
    )

    companion object {
        const val CARD_METHOD_ID = 1L
        const val MIN_AMOUNT = 2.0
        const val MAX_AMOUNT = 10_000.0
    }
}
