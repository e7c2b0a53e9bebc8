/*
 * The builder gathers three dependency sets, and build fails unless all were set. The factory then
 * makes a fresh repository and left-menu view model on every create call, whatever class is asked
 * for.
 */
package leaderboarddi

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.manager.SocketManager
import com.quavenor.leaderboard.data.repository.left_panel.LeaderboardLeftPanelRepositoryImpl
import com.quavenor.leaderboard.di.LeaderboardComponent
import le.CoreDependencies
import unnamed.LeaderboardLeftMenuViewModel

/**
 * The leaderboard screens' graph, written by hand the way Dagger would generate it from its
 * builder's three dependency sets: the left-panel view model over a repository of its own.
 */
class DaggerLeaderboardComponent private constructor(
    private val core: CoreDependencies,
    private val leaderboard: BaseLeaderboardComponentProvider,
    private val context: Context,
) : LeaderboardComponent {

    override fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A new repository for each view model, so no two share one. The socket and country
            // repository come from the core singletons, not from core.
            val repository = LeaderboardLeftPanelRepositoryImpl(
                SocketManager,
                leaderboard.leaderboardRequests(),
                core.authManager(),
                com.quavenor.core.Core.instance.countryRepository,
            )
            // Every modelClass gets this view model. Because the cast to T is unchecked, asking
            // for another type fails with ClassCastException only where the caller uses the
            // result.
            return LeaderboardLeftMenuViewModel(repository, leaderboard.leaderboardAnalytics(), core.authManager()) as T
        }
    }

    class Builder {
        private var core: CoreDependencies? = null
        private var leaderboard: BaseLeaderboardComponentProvider? = null
        private var context: Context? = null

        fun coreDependencies(value: CoreDependencies) = apply { core = value }
        fun leaderboardComponentProvider(value: BaseLeaderboardComponentProvider) = apply { leaderboard = value }
        fun contextDependencies(value: Context) = apply { context = value }

        /**
         * The checks run in order (core, then provider, then context), and the first unset one
         * throws IllegalStateException with its message.
         */
        fun build(): LeaderboardComponent = DaggerLeaderboardComponent(
            checkNotNull(core) { "CoreDependencies must be set" },
            checkNotNull(leaderboard) { "BaseLeaderboardComponentProvider must be set" },
            checkNotNull(context) { "Context must be set" },
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
