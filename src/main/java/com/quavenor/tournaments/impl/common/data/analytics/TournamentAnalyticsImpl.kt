/*
 * Turns tournament screen interactions into analytics events: each method builds a fresh JSON
 * object of parameters and hands it, with a fixed event name, to the injected IQAnalytics. The
 * methods share no state apart from that collaborator and can be called in any order. The no-money
 * popup and error events carry the source's serverValue alongside the tournament id.
 */
package com.quavenor.tournaments.impl.common.data.analytics

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.createJsonObject
import com.quavenor.tournaments.impl.no_money.TournamentsNoMoneySource

/**
 * [TournamentAnalytics] implementation with [IQAnalytics] usage.
 */
class TournamentAnalyticsImpl(private val analytics: IQAnalytics) : TournamentAnalytics {
    /**
     * isHistory only picks the "way" value, while "source" is always the constant left_panel
     * whoever calls this.
     */
    override fun trackViewTournaments(isHistory: Boolean) {
        val way = if (isHistory) "history" else "current"
        val params = createJsonObject()
        params.addProperty("source", "left_panel")
        params.addProperty("way", way)
        analytics.trackNamedJson(params, "tournaments_view")
    }

    /**
     * Uses the same event name as trackInsufficientFundsPopupAction, so the two are told apart
     * only by the numeric value: 0.0 here and 1.0 there.
     */
    override fun trackInsufficientFundsPopupClick(tournamentId: Long, source: TournamentsNoMoneySource) {
        val params = createJsonObject()
        params.addProperty("source", source.serverValue)
        params.addProperty("tournament_id", tournamentId)
        analytics.trackDoubleValue("tournaments-insufficient_funds_popup-click", 0.0, params)
    }

    override fun trackInsufficientFundsPopupAction(tournamentId: Long, source: TournamentsNoMoneySource) {
        val params = createJsonObject()
        params.addProperty("source", source.serverValue)
        params.addProperty("tournament_id", tournamentId)
        analytics.trackDoubleValue("tournaments-insufficient_funds_popup-click", 1.0, params)
    }

    /**
     * Unlike the other methods, this one builds the event through buildJsonValueEvent and only
     * dispatches it on the explicit send() call.
     */
    override fun trackError(tournamentId: Long, source: TournamentsNoMoneySource) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        params.addProperty("source", source.serverValue)
        analytics.buildJsonValueEvent(params, "tournaments-error").send()
    }

    /**
     * enough_money is recorded as a JSON boolean, so one event name covers both funded and
     * unfunded participation attempts.
     */
    override fun trackParticipate(tournamentId: Long, enoughMoney: Boolean) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        params.addProperty("enough_money", enoughMoney)
        analytics.trackJsonEvent(params, "tournaments_tournament-participate")
    }

    override fun trackRebuy(tournamentId: Long, enoughMoney: Boolean) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        params.addProperty("enough_money", enoughMoney)
        analytics.trackJsonEvent(params, "tournaments_tournament-rebuy")
    }

    /**
     * The remaining methods share one shape: a single tournament_id parameter and a distinct event
     * name passed to trackJsonEvent.
     */
    override fun trackTournamentInformation(tournamentId: Long) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        analytics.trackJsonEvent(params, "tournaments_tournament-information")
    }

    override fun trackLeaderboardClick(tournamentId: Long) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        analytics.trackJsonEvent(params, "tournaments_tournament-leaderboard")
    }

    override fun trackPrizePoolClick(tournamentId: Long) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        analytics.trackJsonEvent(params, "tournaments_tournament-prize-pool")
    }

    override fun trackSwitchAccount(tournamentId: Long) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        analytics.trackJsonEvent(params, "tournaments_tournament-switch_account")
    }

    override fun trackOpenTournament(tournamentId: Long) {
        val params = createJsonObject()
        params.addProperty("tournament_id", tournamentId)
        analytics.trackJsonEvent(params, "tournaments_open-tournament")
    }

    companion object
}
