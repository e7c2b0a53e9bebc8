/*
 * Parcelable state for a won tournament, holding its name, finishing position and prize.
 */
package com.quavenor.tournaments.impl.is_over

import kotlinx.parcelize.Parcelize

@Parcelize
data class TournamentIsOverYouWin(
    val name: String,
    val position: String,
    val prize: String,
) : TournamentIsOverState()
