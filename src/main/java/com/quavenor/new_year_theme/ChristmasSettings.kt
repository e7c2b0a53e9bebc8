package com.quavenor.new_year_theme

/** Whether a tournament gets the Christmas look: it is one of the theme's Christmas tournaments. */
internal class ChristmasSettings(private val params: NewYearThemeParams) {
    operator fun invoke(tournamentId: Long): Boolean = tournamentId in params.tournaments
}
