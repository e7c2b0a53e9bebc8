/*
 * Stands in for the app's server: tournaments (v1 bus commands get-tournaments-info,
 * get-tournament-winners, register-in-tournament-new, rebuy-in-tournament-new and the
 * user-registered-in-tournament event), answered from the tournaments kept here and each user's
 * entries.
 */
package standin.server

import com.google.gson.JsonObject

class Tournaments(private val state: ServerState) {

    /** A tournament: its status (open, in_progress, finished), dates in seconds, entry cost, rebuy cost and prize pool. */
    class Tournament(val id: Long, val name: String, val status: String, val start: Long, val end: Long, val cost: Double, val rebuyCost: Double, val prizePool: Double)

    val tournaments = listOf(
        Tournament(1, "Weekly Cup", "in_progress", 1_767_225_600, 1_767_830_400, 10.0, 5.0, 1000.0),
        Tournament(2, "Open Sprint", "open", 1_767_830_400, 1_768_435_200, 0.0, 0.0, 300.0),
        Tournament(3, "Winter Final", "finished", 1_764_547_200, 1_765_152_000, 20.0, 10.0, 700.0)
    )

    /** user id → tournament id → number of rebuys made. */
    private val entries = mutableMapOf<Long, MutableMap<Long, Int>>()

    private fun entriesOf(userId: Long) = entries.getOrPut(userId) { mutableMapOf() }

    private fun find(id: Long) = tournaments.firstOrNull { it.id == id } ?: throw CommandError(4004, "no tournament $id", "tournament_not_found")

    private fun infoJson(t: Tournament, userId: Long, full: Boolean): JsonObject = obj(
        "id" to t.id, "name" to t.name, "status" to t.status, "currency" to "USD", "start_date" to t.start, "end_date" to t.end,
        "cost" to t.cost, "rebuy_cost" to t.rebuyCost, "prize_pool" to t.prizePool, "users_count" to entries.values.count { t.id in it },
        "is_registered" to (t.id in entriesOf(userId)),
        "description" to if (full) "${t.name}: the best profit on the tournament balance wins." else null
    )

    /** get-tournaments-info: one tournament with full info ("id"), or the list of the given statuses. */
    fun info(c: Call): Any {
        val full = c.body.optString("full_info") == "true"
        c.body.optLong("id")?.let { return infoJson(find(it), c.userId, full) }
        val statuses = c.body.optStrings("status")
        return json(tournaments.filter { statuses == null || it.status in statuses }.map { infoJson(it, c.userId, full) })
    }

    /** get-tournament-winners: the finished tournament's places; none while it runs. */
    fun winners(c: Call): JsonObject {
        val t = find(c.body.long("tournament_id"))
        val winners = if (t.status != "finished") emptyList() else listOf(
            obj("position" to 1, "user_name" to "Robin K.", "prize" to 500), obj("position" to 2, "user_name" to "Sam L.", "prize" to 200)
        )
        return obj("tournament_id" to t.id, "winners" to winners)
    }

    /** register-in-tournament-new: joins an open or running tournament once. */
    fun register(c: Call): JsonObject {
        val t = find(c.body.long("tournament_id"))
        if (t.status == "finished") throw CommandError(4000, "tournament ${t.id} is finished", "tournament_finished")
        val mine = entriesOf(c.userId)
        if (t.id in mine) throw CommandError(4009, "already registered in ${t.id}", "already_registered")
        mine[t.id] = 0
        state.publisher(c.userId, "user-registered-in-tournament", "", obj("id" to t.id, "user_id" to c.userId))
        return obj("is_successful" to true)
    }

    /** rebuy-in-tournament-new: another entry into a running tournament the user is in. */
    fun rebuy(c: Call): JsonObject {
        val t = find(c.body.long("tournament_id"))
        val mine = entriesOf(c.userId)
        val count = mine[t.id] ?: throw CommandError(4000, "not registered in ${t.id}", "not_registered")
        if (t.status != "in_progress") throw CommandError(4000, "tournament ${t.id} is not running", "tournament_not_running")
        mine[t.id] = count + 1
        return obj("is_successful" to true)
    }
}
