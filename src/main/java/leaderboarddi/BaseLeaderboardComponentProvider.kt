package leaderboarddi

import app.AppComponent
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalyticsImpl
import com.quavenor.leaderboard.data.requests.LeaderboardRequests
import com.quavenor.leaderboard.data.requests.LeaderboardRequestsImpl

/** What the app gives the leaderboard's screens: its server requests and analytics, from the core's dependencies. */
class BaseLeaderboardComponentProvider private constructor(private val app: AppComponent) {

    fun leaderboardRequests(): LeaderboardRequests = LeaderboardRequestsImpl()

    fun leaderboardAnalytics(): LeaderboardAnalytics = LeaderboardAnalyticsImpl(app.coreDependencies().analytics())

    companion object {
        @JvmStatic
        fun get(app: AppComponent) = BaseLeaderboardComponentProvider(app)
    }
}
