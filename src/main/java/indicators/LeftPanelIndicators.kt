package indicators

import android.content.Context
import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import io.reactivex.Flowable
import tournaments.TournamentsNewIndicatorUseCase
import ux.LeaderboardUnreadIndicatorUseCase

/**
 * The left panel's "new" indicators of the promo centre, the leaderboard and the tournaments, each
 * kept until the user opens that section; stored in the app's "left_panel_indicators" preferences.
 */
class LeftPanelIndicators(context: Context) :
    PromoCentreUnreadIndicatorUseCase, LeaderboardUnreadIndicatorUseCase, TournamentsNewIndicatorUseCase {

    private val prefs = context.applicationContext.getSharedPreferences("left_panel_indicators", Context.MODE_PRIVATE)

    val promoCentre = SeenFlag(prefs, "promo_centre_seen")
    val leaderboard = SeenFlag(prefs, "leaderboard_seen")
    val tournaments = SeenFlag(prefs, "tournaments_seen")

    override fun observePromoCentreUnread(): Flowable<Boolean> = promoCentre.observeUnseen()
    override fun markPromoCentreSeen() = promoCentre.markSeen()

    override fun observeLeaderboardUnread(): Flowable<Boolean> = leaderboard.observeUnseen()
    override fun markLeaderboardSeen() = leaderboard.markSeen()

    override fun observeTournamentsNew(): Flowable<Boolean> = tournaments.observeUnseen()
    override fun markTournamentsSeen() = tournaments.markSeen()
}
