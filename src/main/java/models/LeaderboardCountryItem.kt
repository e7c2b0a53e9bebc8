package models

import com.quavenor.core.ButtonText

/** A country the leaderboard can be filtered by: its id, name and flag. */
data class LeaderboardCountryItem(
    val id: Long,
    val name: ButtonText,
    val flag: String,
)
