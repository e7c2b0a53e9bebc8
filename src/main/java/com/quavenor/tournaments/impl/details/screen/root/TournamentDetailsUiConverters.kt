/*
 * Turns the outputs of the details' use cases into the models the screen draws: a countdown,
 * statistic rows and leaderboard rows, with money formatted through CurrencyFormatter. The button
 * and information models pass through unchanged.
 */
package com.quavenor.tournaments.impl.details.screen.root

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsButton
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsInformation
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsLeaderboard
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsStatistics
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsTime
import items.TournamentDetailsLeaderboardItem
import items.TournamentDetailsStatisticsItem
import usecase.TournamentTime

/* The details' streams turned into what the screen shows. */

internal object TournamentDetailsTimeUiConverter {
    /** "Starts in" / "Ends in" with hh:mm:ss left, or "Finished". */
    fun toUiModel(time: TournamentTime): TournamentDetailsTime {
        // A missing status is shown as finished, with an empty value so no timer appears.
        if (time.status == TournamentStatus.FINISHED || time.status == null) {
            return TournamentDetailsTime(LazyString.from(R.string.tournament_finished), "")
        }
        // Example: 3,725,000 ms left gives 3725 s and "01:02:05"; hours are not wrapped, so 90,000
        // s gives "25:00:00".
        val seconds = time.millisLeft / 1000
        val value = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        // OPEN counts down to the start; IN_PROGRESS, the only other status that reaches here,
        // counts down to the end.
        val title = if (time.status == TournamentStatus.OPEN) R.string.tournament_starts_in else R.string.tournament_ends_in
        return TournamentDetailsTime(LazyString.from(title), value)
    }
}

/** The button use case already gives the screen's button. */
internal object TournamentDetailsButtonUiConverter {
    /**
     * Returns the same instance the use case produced.
     */
    fun toUiModel(button: TournamentDetailsButton): TournamentDetailsButton = button
}

/** Participants, prize pool and entry fee (free when it costs nothing), money in the tournament's currency. */
internal object TournamentDetailsStatisticsUiConverter {
    /**
     * The three rows come in this order. Prize pool and fee use the tournament's currency, and a
     * cost of zero or below shows the free label instead of an amount.
     */
    fun toUiModel(tournament: TournamentInfo): TournamentDetailsStatistics = TournamentDetailsStatistics(
        listOf(
            TournamentDetailsStatisticsItem(LazyString.from(R.string.tournament_participants), LazyString(tournament.usersCount.toString())),
            TournamentDetailsStatisticsItem(
                LazyString.from(R.string.tournament_prize_pool),
                LazyString(CurrencyFormatter.formatMoney(tournament.prizePool, 2, tournament.currency))
            ),
            TournamentDetailsStatisticsItem(
                LazyString.from(R.string.tournament_entry_fee),
                if (tournament.cost > 0) LazyString(CurrencyFormatter.formatMoney(tournament.cost, 2, tournament.currency))
                else LazyString.from(R.string.tournament_free)
            ),
        )
    )
}

/** The information use case already gives the screen's information. */
internal object TournamentDetailsInformationUiConverter {
    /**
     * Same pass-through as the button converter: the use case's model is the screen's.
     */
    fun toUiModel(information: TournamentDetailsInformation): TournamentDetailsInformation = information
}

/** One row per place: the place, the trader and the prize. */
internal object TournamentDetailsLeaderboardUiConverter {
    /**
     * Rows are ordered by ascending position whatever order the server sent, e.g. positions 3, 1,
     * 2 become 1, 2, 3; sortedBy is stable, so equal positions keep their received order.
     */
    fun toUiModel(winners: TournamentWinners): TournamentDetailsLeaderboard = TournamentDetailsLeaderboard(
        winners.winners.sortedBy { it.position }.map {
            // The prize is formatted as a plain two-decimal number with no currency, unlike the
            // money in the statistics.
            TournamentDetailsLeaderboardItem(
                LazyString(it.position.toString()), LazyString(it.userName), LazyString(CurrencyFormatter.formatNumber(false, 2, it.prize))
            )
        }
    )
}
