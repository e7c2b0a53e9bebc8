package items

import com.quavenor.core.LazyString

/** One row of a tournament's leaderboard tab: the place, the trader and the result. */
data class TournamentDetailsLeaderboardItem(
    val position: LazyString,
    val name: LazyString,
    val value: LazyString,
)
