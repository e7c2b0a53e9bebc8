/*
 * Wraps the statistics rows shown on the tournament details screen as one immutable value. DEFAULT
 * holds an empty list of rows.
 */
package com.quavenor.tournaments.impl.details.screen.root.model

import androidx.compose.runtime.Immutable
import items.TournamentDetailsStatisticsItem

@Immutable
internal data class TournamentDetailsStatistics(
    val items: List<TournamentDetailsStatisticsItem>,
) {
    companion object {
        val DEFAULT = TournamentDetailsStatistics(
            items = emptyList(),
        )
    }
}
