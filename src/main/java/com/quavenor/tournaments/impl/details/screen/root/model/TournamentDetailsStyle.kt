package com.quavenor.tournaments.impl.details.screen.root.model

/** How the tournament details look: the usual style, or the Christmas one for listed tournaments. */
internal enum class TournamentDetailsStyle {
    DEFAULT,
    CHRISTMAS,
}
