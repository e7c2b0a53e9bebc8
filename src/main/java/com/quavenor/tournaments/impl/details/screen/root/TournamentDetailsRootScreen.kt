/*
 * Hosts the tournament details root screen: it gets or creates a TournamentDetailsRootViewModel
 * for the tournamentId, keeps stable handler references and passes the view model's states to
 * TournamentDetailsRootContent. System back goes through the same close handler as the close
 * button.
 */
package com.quavenor.tournaments.impl.details.screen.root

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import content.TournamentDetailsRootContent
import factory.TournamentDetailsRootViewModelFactory

@Composable
internal fun TournamentDetailsRootScreen(
    component: TournamentsComponent,
    tournamentId: Long
) {
    // Handed to the view-model factory as its router argument.
    val router = component.viewModelFactory()
    // Fails fast with this message when the composition has no store owner.
    val viewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
    }
    // Created once per composition and kept across recompositions
    val viewModel = remember {
        // ViewModelProvider returns the instance already in the store when one exists, so the
        // factory only runs the first time for this owner.
        ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            TournamentDetailsRootViewModelFactory(
                router = router,
                tournamentId = tournamentId
            )
        ).get(TournamentDetailsRootViewModel::class.java)
    }

    // Keyed on viewModel so the same function reference survives recomposition and the content is
    // not handed a new lambda each time.
    val onCloseClick = remember(viewModel) {
        viewModel::onCloseClick
    }

    // Back presses close the screen exactly like the close button.
    BackHandler(
        onBack = onCloseClick
    )

    val onTabClick = remember(viewModel) {
        viewModel::onTabClick
    }

    val onPrizePoolClick = remember(viewModel) {
        viewModel::onPrizePoolClick
    }

    TournamentDetailsRootContent(
        title = viewModel.title,
        time = viewModel.time,
        style = viewModel.style,
        button = viewModel.button,
        statistics = viewModel.statistics,
        information = viewModel.information,
        leaderboard = viewModel.leaderboard,
        isLoading = viewModel.isLoading,
        onTabClick = onTabClick,
        onPrizePoolClick = onPrizePoolClick,
        onCloseClick = onCloseClick
    )
}
