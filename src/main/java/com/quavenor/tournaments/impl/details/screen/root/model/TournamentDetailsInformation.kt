/*
 * Carries a tournament's start and end times, each as a local and a UTC string, plus an optional
 * description. DEFAULT uses empty strings and a null description.
 */
package com.quavenor.tournaments.impl.details.screen.root.model

import androidx.compose.runtime.Immutable

@Immutable
internal data class TournamentDetailsInformation(
    val startTime: String,
    val startTimeUtc: String,
    val endTime: String,
    val endTimeUtc: String,
    val description: String?,
) {
    companion object {
        val DEFAULT = TournamentDetailsInformation("", "", "", "", null)
    }
}
