package positions

/** The user's leaderboard position as "get-leaderboard-position" answers it: [leaderboard.LeaderboardUserPosition]. */
typealias LeaderboardPosition = leaderboard.LeaderboardUserPosition
