package com.quavenor.tournaments.impl.list.presentation.viewmodel

import tournamentnavigation.Navigation
import viewmodel.BaseViewModel

/** The tournaments list's view model: its state ([interactor]) and its way to other screens ([navigation]). */
class TournamentListViewModel(
    val interactor: TournamentListInteractor,
    val navigation: Navigation,
) : BaseViewModel()
