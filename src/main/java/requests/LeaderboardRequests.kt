package requests

/** The leaderboard's server requests: [com.quavenor.leaderboard.data.requests.LeaderboardRequests]. */
typealias LeaderboardRequests = com.quavenor.leaderboard.data.requests.LeaderboardRequests
