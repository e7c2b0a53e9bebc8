/*
 * Parcelable state for a finished tournament, holding its name and finishing position.
 */
package com.quavenor.tournaments.impl.is_over

import kotlinx.parcelize.Parcelize

@Parcelize
data class TournamentIsOver(
    val name: String,
    val position: String,
) : TournamentIsOverState()
