package com.quavenor.tournaments.impl.details.screen.root.model

/** The tabs of a tournament's details. */
internal enum class TournamentDetailsTab {
    INFORMATION,
    LEADERBOARD,
}
