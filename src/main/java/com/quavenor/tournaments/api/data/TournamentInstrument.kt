package com.quavenor.tournaments.api.data

import h6.b_2

/**
 * Each constant carries a fixed string in its annotation, and renaming a constant leaves that
 * string unchanged.
 */
enum class TournamentInstrument {

    @b_2("binary-options")
    BINARY,

    @b_2("digital-options")
    DIGITAL,

    @b_2("blitz-options")
    BLITZ
}
