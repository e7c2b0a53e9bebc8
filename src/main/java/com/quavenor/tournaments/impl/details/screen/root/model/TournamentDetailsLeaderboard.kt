/*
 * Wraps the leaderboard rows shown on the tournament details screen as one immutable value.
 * DEFAULT holds an empty list of rows.
 */
package com.quavenor.tournaments.impl.details.screen.root.model

import androidx.compose.runtime.Immutable
import items.TournamentDetailsLeaderboardItem

@Immutable
internal data class TournamentDetailsLeaderboard(
    val items: List<TournamentDetailsLeaderboardItem>,
) {
    companion object {
        val DEFAULT = TournamentDetailsLeaderboard(
            items = emptyList(),
        )
    }
}
