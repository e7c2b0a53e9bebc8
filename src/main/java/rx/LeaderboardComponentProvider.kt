package rx

import android.content.Context
import app.AppComponent
import app.component
import indicators.LeftPanelIndicators
import ux.LeaderboardUnreadIndicatorUseCase

/** What the leaderboard gives the rest of the app, from the app component. */
class LeaderboardComponentProvider private constructor(private val app: AppComponent) {

    /** The app's one leaderboard indicator (the left panel's indicators). */
    fun leaderboardUnreadIndicatorUseCase(): LeaderboardUnreadIndicatorUseCase =
        app.component<LeftPanelIndicators> { LeftPanelIndicators(app as Context) }

    companion object {
        @JvmStatic
        fun from(app: AppComponent) = LeaderboardComponentProvider(app)
    }
}
