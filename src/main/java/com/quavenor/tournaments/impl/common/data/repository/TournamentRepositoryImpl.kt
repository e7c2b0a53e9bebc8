/*
 * Serves tournament data to the domain layer by adapting request calls into the shapes the domain
 * expects. Single-tournament and winners lookups go through a MemoizingCache keyed by tournament
 * id, whose loader turns the one-shot request Single into a Flowable. The list combines a request
 * snapshot with live updates through a lazily built ConnectedListStreamSupplier that is gated on
 * socket state. Registration and rebuy pass straight through to the requests.
 */
package com.quavenor.tournaments.impl.common.data.repository

import cache.MemoizingCache
import com.quavenor.core.util.Optional
import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import io.reactivex.Completable
import io.reactivex.Flowable
import session.SocketConnectionState
import tournamentsdata.TournamentsRequests
import tournamentsdomain.ConnectedListStreamSupplier
import tournamentsdomain.InfoUpdatesUseCase
import tournamentsdomain.TournamentRepository

class TournamentRepositoryImpl(
    private val requests: TournamentsRequests,
    private val socketConnectionState: SocketConnectionState,
    private val infoUpdatesUseCase: InfoUpdatesUseCase,
) : TournamentRepository {

    /**
     * Built on the first getTournaments call; Kotlin's default lazy is synchronized, so concurrent
     * first calls share one supplier.
     */
    private val liveStreamSupplier = lazy {
        object : ConnectedListStreamSupplier<TournamentInfo>() {

            override val connectionState
                get() = socketConnectionState.isConnected

            /**
             * A getter rather than a stored value, so each read issues a fresh list request
             * filtered to STATUSES.
             */
            override val localStream
                get() = requests.getTournaments(STATUSES)

            override val liveStream
                get() = infoUpdatesUseCase.getUpdates()
        }
    }

    /**
     * The loader runs with the requested id, and toFlowable turns the single response into a
     * one-item stream.
     */
    private val tournamentInfoStream: MemoizingCache<Long, Optional<TournamentInfo>, TournamentInfo> =
        MemoizingCache { id -> requests.getTournament(id).toFlowable() }

    override fun getTournament(tournamentId: Long): Flowable<TournamentInfo> =
        tournamentInfoStream[tournamentId]

    override fun rebuyInTournament(tournamentId: Long): Completable =
        requests.rebuyInTournament(tournamentId)

    override fun registerInTournament(tournamentId: Long): Completable =
        requests.registerInTournament(tournamentId)

    override fun getTournaments(): Flowable<List<TournamentInfo>> =
        liveStreamSupplier.value.mappedStream

    private val tournamentWinnersStream: MemoizingCache<Long, Optional<TournamentWinners>, TournamentWinners> =
        MemoizingCache { id -> requests.getTournamentWinners(id).toFlowable() }

    override fun getTournamentWinners(tournamentId: Long): Flowable<TournamentWinners> =
        tournamentWinnersStream[tournamentId]

    private companion object {
        val STATUSES = listOf(
            TournamentStatus.IN_PROGRESS,
            TournamentStatus.OPEN,
            TournamentStatus.FINISHED
        )
    }
}
