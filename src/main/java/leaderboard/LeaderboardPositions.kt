package leaderboard

import com.quavenor.leaderboard.data.models.LeaderboardTopPosition
import models.LeaderboardParams

/** The leaderboard as shown: the user's own position and the top list, for one [filter]. */
data class LeaderboardPositions(
    val userPosition: LeaderboardUserPosition,
    val topPositions: List<LeaderboardTopPosition>,
    val filter: LeaderboardParams,
)
