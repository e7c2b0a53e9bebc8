/*
 * Hosts the tournament details' two compose pages and carries the tournament id from the
 * fragment's entry to them. navEntry writes the id into the fragment's arguments. The nav host
 * reads it back and passes it, with the component, to both pages.
 */
package com.quavenor.tournaments.impl.details

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import com.quavenor.tournaments.impl.details.screen.prize_pool.TournamentDetailsPrizePoolScreen
import com.quavenor.tournaments.impl.details.screen.root.TournamentDetailsRootScreen
import tournamentnavigation.TournamentsComposeNavigator
import uikit.DialogHostScope

/**
 * The one key that both navEntry and tournamentId() use; renaming it on one side alone makes every
 * page read -1.
 */
private const val ARG_TOURNAMENT_ID = "tournament_id"

/** The details of tournament [tournamentId] (the screen of the TournamentDetailsPopup). */
fun TournamentDetailsFragment.Companion.navEntry(tournamentId: Long): NavigatorEntry =
    NavigatorEntry.from(TournamentDetailsFragment::class.java, bundleOf(ARG_TOURNAMENT_ID to tournamentId))

/** The tournament whose details the hosting fragment shows. */
private fun Bundle?.tournamentId(): Long = this?.getLong(ARG_TOURNAMENT_ID, -1L) ?: -1L

/** The details' pages: the details first, the prize pool over them (TournamentsComposeNavigator). */
@Composable
internal fun TournamentDetailsNavHost(controller: NavHostController, component: TournamentsComponent, dialog: DialogHostScope) {
    // This is -1 when the hosting fragment has no arguments or no id under the key.
    val tournamentId = ComposeFragment.LocalFragment.current.arguments.tournamentId()
    // The root page opens first; the prize pool is reached only by navigating to its route.
    NavHost(navController = controller, startDestination = TournamentsComposeNavigator.ROOT) {
        composable(TournamentsComposeNavigator.ROOT) { TournamentDetailsRootScreen(component, tournamentId) }
        composable(TournamentsComposeNavigator.PRIZE_POOL) { TournamentDetailsPrizePoolScreen(component, tournamentId) }
    }
}
