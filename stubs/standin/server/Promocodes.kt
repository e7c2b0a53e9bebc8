/*
 * Stands in for the app's server: deposit promo codes (v2 bus commands get-active-promo-codes,
 * get-available-promo-codes, get-used-promo-codes, get-traderoom-promo-codes, get-promo-code-details,
 * apply-promo-code, cancel-promo-code and the promo-code-status-changed event), answered from the
 * codes each user has applied, kept here.
 */
package standin.server

import com.google.gson.JsonObject

class Promocodes(private val state: ServerState) {

    /** A code on offer: its minimum deposit, minutes of validity once applied, and its kinds. */
    class Code(val id: Long, val code: String, val title: String, val minDeposit: String, val ttlMinutes: Int, val kinds: List<String>, val endsAt: String)

    val codes = listOf(
        Code(1, "WELCOME50", "50% on your deposit", "10", 60, listOf("new", "hot"), "2030-01-31 23:59:59"),
        Code(2, "BONUS100", "100% on your deposit", "100", 30, listOf("exclusive"), "2030-06-30 23:59:59")
    )

    /** One use of a code by a user: applied at [appliedAt] (seconds), [status] active, used or canceled. */
    private class Usage(val id: Long, val code: Code, val appliedAt: Long, var status: String)

    private val usages = mutableMapOf<Long, MutableList<Usage>>()
    private var nextUsage = 1L

    private fun usagesOf(userId: Long) = usages.getOrPut(userId) { mutableListOf() }

    private fun find(c: Call): Code {
        val name = c.body.string("code")
        return codes.firstOrNull { it.code.equals(name, ignoreCase = true) }
            ?: throw CommandError(4004, "no promo code $name", "promo_code_not_found")
    }

    private fun codeJson(code: Code, status: String, usage: Usage? = null): JsonObject = obj(
        "id" to code.id, "code" to code.code, "status" to status, "usage_id" to usage?.id, "applied_at" to usage?.appliedAt,
        "kinds" to code.kinds, "title" to code.title, "description" to code.title, "description_short" to code.title, "type" to "promo_code",
        "conditions" to listOf(
            obj("key" to "deposit_complete", "parameters" to listOf(obj("key" to "min_deposit", "value" to code.minDeposit))),
            obj("key" to "ttl", "parameters" to listOf(obj("key" to "value", "value" to code.ttlMinutes.toString())))
        ),
        "restrictions" to listOf(obj("key" to "eol", "parameters" to listOf(obj("key" to "end", "value" to code.endsAt))))
    )

    /** get-active-promo-codes: the user's applied codes still active. */
    fun active(c: Call) = json(usagesOf(c.userId).filter { it.status == "active" }.map { codeJson(it.code, it.status, it) })

    /** get-used-promo-codes: the user's codes that were used or cancelled. */
    fun used(c: Call) = json(usagesOf(c.userId).filter { it.status != "active" }.map { codeJson(it.code, it.status, it) })

    /** get-available-promo-codes (and the trade room's): codes the user has no active use of. */
    fun available(c: Call) = json(codes.filter { code -> usagesOf(c.userId).none { it.code == code && it.status == "active" } }
        .map { codeJson(it, "available") })

    /** get-promo-code-details: one code, with the user's use of it when "usage_id" names one. */
    fun details(c: Call): JsonObject {
        val id = c.body.long("id")
        val code = codes.firstOrNull { it.id == id } ?: throw CommandError(4004, "no promo code $id", "promo_code_not_found")
        val usage = c.body.optLong("usage_id")?.let { u -> usagesOf(c.userId).firstOrNull { it.id == u } }
        return obj("promo_code" to codeJson(code, usage?.status ?: "available", usage))
    }

    /** apply-promo-code: starts a use of "code"; a code already active is refused. */
    fun apply(c: Call): JsonObject {
        val code = find(c)
        val list = usagesOf(c.userId)
        if (list.any { it.code == code && it.status == "active" }) throw CommandError(4009, "promo code ${code.code} is already active", "promo_code_already_active")
        val usage = Usage(nextUsage++, code, state.now() / 1000, "active")
        list += usage
        return changed(c.userId, usage)
    }

    /** cancel-promo-code: ends the active use of "code". */
    fun cancel(c: Call): JsonObject {
        val code = find(c)
        val usage = usagesOf(c.userId).firstOrNull { it.code == code && it.status == "active" }
            ?: throw CommandError(4004, "promo code ${code.code} is not active", "promo_code_not_active")
        usage.status = "canceled"
        return changed(c.userId, usage)
    }

    private fun changed(userId: Long, usage: Usage): JsonObject {
        state.publisher(userId, "promo-code-status-changed", "", obj("id" to usage.code.id, "usage_id" to usage.id, "status" to usage.status))
        return codeJson(usage.code, usage.status, usage)
    }
}
