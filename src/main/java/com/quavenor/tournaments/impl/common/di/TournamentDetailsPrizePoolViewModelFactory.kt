package com.quavenor.tournaments.impl.common.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The prize pool page's view model for [tournamentId], from the component's [viewModelFactory]. */
class TournamentDetailsPrizePoolViewModelFactory(
    private val viewModelFactory: TournamentsViewModelFactory,
    private val tournamentId: Long,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelFactory.prizePool(tournamentId) as T
}
