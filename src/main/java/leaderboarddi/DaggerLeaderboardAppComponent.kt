/*
 * Builds the leaderboard's app-level graph from one core dependency set. Nothing is cached: each
 * leaderboardRequests call makes a new LeaderboardRequestsImpl, and each leaderboardAnalytics call
 * wraps the core's analytics in a new LeaderboardAnalyticsImpl.
 */
package leaderboarddi

import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalyticsImpl
import com.quavenor.leaderboard.data.requests.LeaderboardRequests
import com.quavenor.leaderboard.data.requests.LeaderboardRequestsImpl
import com.quavenor.leaderboard.di.LeaderboardAppComponent
import le.CoreDependencies

/** The leaderboard's app graph, by hand as Dagger would generate it from the core's dependencies. */
class DaggerLeaderboardAppComponent private constructor(private val core: CoreDependencies) : LeaderboardAppComponent {

    override fun leaderboardRequests(): LeaderboardRequests = LeaderboardRequestsImpl()

    override fun leaderboardAnalytics(): LeaderboardAnalytics = LeaderboardAnalyticsImpl(core.analytics())

    class Builder {
        private var core: CoreDependencies? = null

        fun coreDependencies(value: CoreDependencies) = apply { core = value }

        // Calling build before coreDependencies throws IllegalStateException with this message, so
        // the setter must come first.
        fun build(): LeaderboardAppComponent = DaggerLeaderboardAppComponent(checkNotNull(core) { "coreDependencies must be set" })
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
