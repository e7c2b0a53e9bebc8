package com.quavenor.tournaments.impl.common.data.model

import h6.b_2

/** The winners of one tournament ("get-tournament-winners", "tournament-winners-changed"). */
data class TournamentWinners(
    @b_2("tournament_id")
    val tournamentId: Long = -1,
    @b_2("winners")
    val winners: List<Winner> = emptyList(),
) {
    /** One winner's place, name and prize. */
    data class Winner(
        @b_2("position")
        val position: Int = -1,
        @b_2("user_name")
        val userName: String = "",
        @b_2("prize")
        val prize: Double = 0.0,
    )
}
