package com.quavenor.tournaments.impl.details

import com.quavenor.tournaments.impl.common.di.TournamentsComponent

/** An activity that gives the tournaments' component to its screens. */
interface TournamentsContextHost {
    fun tournamentsComponent(): TournamentsComponent
}
