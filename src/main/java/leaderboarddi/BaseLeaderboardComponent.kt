package leaderboarddi

import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.data.requests.LeaderboardRequests

/** The leaderboard's app-wide pieces: its server requests and its analytics. */
interface BaseLeaderboardComponent {
    fun leaderboardRequests(): LeaderboardRequests
    fun leaderboardAnalytics(): LeaderboardAnalytics
}
