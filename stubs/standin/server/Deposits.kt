/*
 * Stands in for the app's server: the deposit cashier's payments. No money moves here: a payment
 * by the cashier's card method (id 1, as "get-cashbox-counting" lists it) in the real balance's
 * currency and within the limits makes an invoice that stays pending; anything else is refused
 * the way the cashier answers (a message, or the errors of the fields). The verification data a
 * deposit form sends first ("save-kyc") is kept per user. When the cashier confirms a pending
 * invoice as paid ([complete]), its amount goes to the real balance and deposit-completed to the user;
 * the card of the first paid card deposit is kept as the user's saved card ([cards]). A user may have an AML
 * deposit limit left ([amlLeft], none unless a test sets one): the cashier shows it on the card method,
 * refuses a payment over it, and a paid invoice uses it up.
 */
package standin.server

import com.google.gson.JsonObject

class Deposits(private val state: ServerState) {

    /** The invoices made, oldest first; one carries the promo code its payment named. */
    val invoices = ArrayList<JsonObject>()
    private val kycForms = HashMap<Long, JsonObject>()

    fun pay(c: Call): JsonObject {
        if (c.body.optLong("method_id") != CARD_METHOD_ID) return obj("success" to false, "message" to "The payment method is not available")
        val currency = state.balanceOf(c.userId, ServerState.TYPE_REAL).currency
        if (c.body.optString("currency") != currency) {
            return obj("success" to false, "errors" to obj("message" to "Deposits in ${c.body.optString("currency")} are not accepted"))
        }
        val amount = c.body.optDouble("amount") ?: 0.0
        if (amount < MIN_AMOUNT || amount > MAX_AMOUNT) {
            return obj("success" to false, "errors" to obj("validation" to obj("fields" to obj("amount" to listOf(AMOUNT_ERROR_KEY)))))
        }
        amlLeft[c.userId]?.let { left -> if (amount > left) return obj("success" to false, "message" to "You can deposit up to $left $currency") }
        val invoice = obj(
            "id" to state.nextId(), "user_id" to c.userId, "method_id" to CARD_METHOD_ID, "amount" to amount,
            "currency" to currency, "status" to "pending", "created_at" to state.now() / 1000,
            "promocode" to c.body.optString("promocode")
        )
        invoices += invoice
        return obj("success" to true, "data" to obj("invoice_id" to invoice.long("id").toString()))
    }

    /** get-user-invoices: the user's newest invoices in the asked status (a pending one is "waiting"). */
    fun userInvoices(c: Call): JsonObject {
        val status = c.body.string("status")
        val mine = invoices.filter { it.long("user_id") == c.userId }.map {
            obj("invoice_id" to it.long("id"), "amount" to it.double("amount"), "status" to if (it.string("status") == "pending") "waiting" else it.string("status"))
        }.filter { it.string("status") == status }
        return obj("invoices" to mine.reversed().take(c.body.optLong("limit")?.toInt() ?: mine.size))
    }

    /** The cashier confirms a pending invoice as paid: the real balance gets its amount, the user deposit-completed. */
    fun complete(invoiceId: Long): JsonObject = synchronized(state) {
        val invoice = invoices.firstOrNull { it.long("id") == invoiceId } ?: throw CommandError(4004, "no invoice $invoiceId", "invoice_not_found")
        if (invoice.string("status") != "pending") throw CommandError(4009, "invoice $invoiceId is ${invoice.string("status")}", "invoice_not_pending")
        invoice.addProperty("status", "success")
        val userId = invoice.long("user_id")
        amlLeft.computeIfPresent(userId) { _, left -> left - invoice.double("amount") }
        state.adjust(state.balanceOf(userId, ServerState.TYPE_REAL), invoice.double("amount"), "deposit")
        val event = obj("invoice_id" to invoiceId, "amount" to invoice.double("amount"), "status" to "success")
        state.publisher(userId, "deposit-completed", "", event)
        event
    }

    /** Each user's AML deposit limit left (the real balance's currency), until verified; absent = no limit. */
    val amlLeft = HashMap<Long, Double>()

    /** Verification status of each saved card by its id ("not_verified" until set; a test sets "awaiting", "verified", "declined"). */
    val cardStatuses = HashMap<Long, String>()

    /**
     * The user's saved cards: the card of the first paid card deposit (its id is that invoice's id),
     * with its verification status and when it was added (that invoice's time). It can take payouts back in one click.
     */
    fun cards(userId: Long): List<JsonObject> = synchronized(state) {
        invoices.filter { it.long("user_id") == userId && it.long("method_id") == CARD_METHOD_ID && it.string("status") == "success" }
            .take(1)
            .map { obj("id" to it.long("id"), "number" to "Card of deposit #" + it.long("id"), "status" to (cardStatuses[it.long("id")] ?: "not_verified"), "created_at" to it.long("created_at")) }
    }

    /** get-user-cards (the name is the stand-in's: the tree names no command for the saved cards). */
    fun userCards(c: Call): JsonObject = obj("cards" to cards(c.userId))

    fun saveKyc(c: Call): JsonObject {
        kycForms[c.userId] = c.body
        return obj("is_successful" to true)
    }

    companion object {
        const val CARD_METHOD_ID = 1L
        const val MIN_AMOUNT = 10.0
        const val MAX_AMOUNT = 100_000.0
        const val AMOUNT_ERROR_KEY = "front.deposit-amount-out-of-limits"
    }
}
