package com.quavenor.tournaments.impl.list.presentation.viewmodel

import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalytics
import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import io.reactivex.Flowable
import tournamentsdomain.TournamentRepository

/**
 * The tournaments list's state: the mode (current tournaments, or the history of finished ones
 * when selected) and the tournament picked last.
 */
class TournamentListInteractor(
    private val repository: TournamentRepository,
    private val analytics: TournamentAnalytics,
) {
    private val historyMode = IQBehaviorProcessor.create(false)

    /** The tournament picked last, -1 before any. */
    var selectedTournamentId: Long = -1
        private set

    fun setModeSelected(isHistory: Boolean) {
        historyMode.onNext(isHistory)
        analytics.trackViewTournaments(isHistory)
    }

    fun selectTournament(tournamentId: Long) {
        selectedTournamentId = tournamentId
        analytics.trackOpenTournament(tournamentId)
    }

    /** The list of the mode: finished tournaments in history, the open and running ones otherwise. */
    fun observeTournaments(): Flowable<List<TournamentInfo>> =
        Flowable.combineLatest(repository.getTournaments(), historyMode) { list, history ->
            list.filter { (it.status == TournamentStatus.FINISHED) == history }
        }
}
