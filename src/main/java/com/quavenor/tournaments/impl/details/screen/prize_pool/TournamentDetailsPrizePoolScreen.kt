/*
 * Shows a tournament's prize pool: it builds or reuses the prize pool view model from the
 * component's factory, sends system back to the same handler as the on-screen back button, and
 * renders the content from the view model's state.
 */
package com.quavenor.tournaments.impl.details.screen.prize_pool

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.tournaments.impl.common.di.TournamentDetailsPrizePoolViewModelFactory
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import prizepool.TournamentDetailsPrizePoolContent

@Composable
fun TournamentDetailsPrizePoolScreen(
    component: TournamentsComponent,
    tournamentId: Long,
) {
    val viewModelFactory = component.viewModelFactory()
    // The view model is scoped to the nearest ViewModelStoreOwner and created once per composition
    val owner = requireNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
    }
    // There are no remember keys, so a changed tournamentId keeps the old view model; the provider
    // calls the factory only if the store holds none for this class.
    val viewModel: TournamentDetailsPrizePoolViewModel = remember {
        ViewModelProvider(owner.viewModelStore, TournamentDetailsPrizePoolViewModelFactory(viewModelFactory, tournamentId))
            .get(TournamentDetailsPrizePoolViewModel::class.java)
    }

    BackHandler(onBack = viewModel::onBackClick)

    TournamentDetailsPrizePoolContent(
        viewModel.state,
        viewModel::onBackClick,
        viewModel::onCloseClick,
    )
}
