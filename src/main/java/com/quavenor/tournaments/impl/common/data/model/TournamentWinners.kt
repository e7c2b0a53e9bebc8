package com.quavenor.tournaments.impl.common.data.model

import com.google.gson.annotations.SerializedName

/** The winners of one tournament ("get-tournament-winners", "tournament-winners-changed"). */
data class TournamentWinners(
    @SerializedName("tournament_id")
    val tournamentId: Long = -1,
    @SerializedName("winners")
    val winners: List<Winner> = emptyList(),
) {
    /** One winner's place, name and prize. */
    data class Winner(
        @SerializedName("position")
        val position: Int = -1,
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("prize")
        val prize: Double = 0.0,
    )
}
