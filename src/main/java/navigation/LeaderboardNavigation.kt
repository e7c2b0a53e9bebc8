package navigation

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The leaderboard screens' way out to their fragment: each navigation posted to [commands] runs once on it. */
class LeaderboardNavigation {
    val commands: LiveEvent<(IQFragment) -> Unit> = LiveEvent()
}
