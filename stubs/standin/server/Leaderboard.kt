/*
 * Stands in for the app's server: the leaderboard (v1 bus commands get-profitable-countries,
 * get-leaderboard-top and get-leaderboard-position), answered from the traders' results kept here.
 */
package standin.server

import com.google.gson.JsonObject

class Leaderboard(private val state: ServerState) {

    /** A trader's result: user, name, country, VIP or not, instrument type and profit. */
    class Row(val userId: Long, val name: String, val countryId: Long, val vip: Boolean, val instrument: String, val pnl: Double)

    val rows = listOf(
        Row(2001, "Robin K.", 225, true, "forex", 5200.0),
        Row(2002, "Sam L.", 194, false, "option", 3100.0),
        Row(2003, "Ana P.", 75, false, "crypto", 2900.0),
        Row(ServerState.DEMO_USER_ID, "Demo U.", 194, false, "option", 1200.0),
        Row(2004, "Lee C.", 75, true, "cfd", 800.0)
    )

    /** The rows passing the filters ("type" all/vip/general, "country_id" 0 for all, "instrument_type"), best first. */
    private fun filtered(body: JsonObject): List<Row> {
        val type = body.optString("type") ?: "all"
        val country = body.optLong("country_id") ?: 0
        val instrument = body.optString("instrument_type") ?: "all"
        return rows.filter {
            (type == "all" || it.vip == (type == "vip")) && (country == 0L || it.countryId == country) &&
                (instrument == "all" || it.instrument == instrument)
        }.sortedByDescending { it.pnl }
    }

    /** get-profitable-countries: the countries with results, most profit first. */
    fun countries(c: Call) = json(rows.groupBy { it.countryId }.entries.sortedByDescending { e -> e.value.sumOf { it.pnl } }
        .map { obj("id" to it.key) })

    /** get-leaderboard-top: the filtered top list. */
    fun top(c: Call) = json(filtered(c.body).map { obj("user_id" to it.userId, "user_name" to it.name, "country_id" to it.countryId, "pnl" to it.pnl) })

    /** get-leaderboard-position: the user's place among the filtered rows, or an error when the user isn't there. */
    fun position(c: Call): JsonObject {
        val list = filtered(c.body)
        val index = list.indexOfFirst { it.userId == c.userId }
        if (index < 0) return obj("error" to "user is not in this leaderboard")
        val row = list[index]
        return obj("user_name" to row.name, "pnl" to row.pnl, "position" to index, "total" to list.size)
    }
}
