package com.quavenor.tournaments.impl.common.di

import androidx.lifecycle.ViewModel

/** Makes the tournament details' view models for one tournament (TournamentsComponent.viewModelFactory). */
interface TournamentsViewModelFactory {
    fun root(tournamentId: Long): ViewModel
    fun prizePool(tournamentId: Long): ViewModel
}
