/*
 * Lists the analytics events of the tournament screens, one method per user action or view, most
 * keyed by the tournament's id.
 */
package com.quavenor.tournaments.impl.common.data.analytics

import com.quavenor.tournaments.impl.no_money.TournamentsNoMoneySource

/** The tournaments' analytics events (TournamentAnalyticsImpl). */
interface TournamentAnalytics {
    fun trackViewTournaments(isHistory: Boolean)
    /**
     * These two events and trackError carry the source, so one event covers each place the
     * insufficient-funds popup opens.
     */
    fun trackInsufficientFundsPopupClick(tournamentId: Long, source: TournamentsNoMoneySource)
    fun trackInsufficientFundsPopupAction(tournamentId: Long, source: TournamentsNoMoneySource)
    fun trackError(tournamentId: Long, source: TournamentsNoMoneySource)
    /**
     * enoughMoney is passed as the caller decides it.
     */
    fun trackParticipate(tournamentId: Long, enoughMoney: Boolean)
    fun trackRebuy(tournamentId: Long, enoughMoney: Boolean)
    fun trackTournamentInformation(tournamentId: Long)
    fun trackLeaderboardClick(tournamentId: Long)
    fun trackPrizePoolClick(tournamentId: Long)
    fun trackSwitchAccount(tournamentId: Long)
    fun trackOpenTournament(tournamentId: Long)
}
