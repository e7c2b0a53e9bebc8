package tournamentnavigation

import androidx.navigation.NavHostController

/** The pages of the tournament details' nav host: the details ([ROOT]) and the prize pool ([PRIZE_POOL]). */
object TournamentsComposeNavigator {
    const val ROOT = "tournament_details"
    const val PRIZE_POOL = "tournament_prize_pool"

    fun showPrizePool(): (NavHostController) -> Unit = { it.navigate(PRIZE_POOL) }

    fun back(): (NavHostController) -> Unit = { it.popBackStack() }
}
