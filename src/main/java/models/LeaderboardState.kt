package models

import com.quavenor.leaderboard.data.models.LeaderboardTopPosition
import leaderboard.LeaderboardUserPosition

/** The leaderboard for one set of [params]: the user's own position and the top list. */
data class LeaderboardState(
    val userPosition: LeaderboardUserPosition,
    val topPositions: List<LeaderboardTopPosition>,
    val params: LeaderboardParams,
)
