package items

import com.quavenor.core.LazyString

/** One figure of a tournament's statistics: its title and value. */
data class TournamentDetailsStatisticsItem(
    val title: LazyString,
    val value: LazyString,
)
