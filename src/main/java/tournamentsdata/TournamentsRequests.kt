/*
 * Lists the tournament server calls in three shapes: one-shot reads as Single, register and rebuy
 * as Completable, and pushed events as Flowable; InfoUpdatesUseCase turns the params, status and
 * registered events into fresh getTournament reads.
 */
package tournamentsdata

import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentParams
import com.quavenor.tournaments.impl.common.data.model.TournamentPosition
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import com.quavenor.tournaments.impl.common.data.model.TournamentStatusInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentUserRegistered
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The tournaments' server commands and events (TournamentsRequestsImpl). */
interface TournamentsRequests {
    fun getTournaments(status: List<TournamentStatus>): Single<List<TournamentInfo>>
    fun getTournament(tournamentId: Long): Single<TournamentInfo>
    fun getTournamentWinners(tournamentId: Long): Single<TournamentWinners>
    fun registerInTournament(tournamentId: Long): Completable
    fun rebuyInTournament(tournamentId: Long): Completable
    /**
     * Emits whole new tournaments, which InfoUpdatesUseCase passes on as they arrive.
     */
    fun getTournamentCreatedUpdates(): Flowable<TournamentInfo>
    /**
     * InfoUpdatesUseCase reads only the id of each of these events and then calls getTournament
     * again; the registered and status events are handled the same way.
     */
    fun getTournamentParamsUpdates(): Flowable<TournamentParams>
    fun getUserRegisteredUpdates(): Flowable<TournamentUserRegistered>
    fun getTournamentWinnersUpdates(): Flowable<TournamentWinners>
    fun getTournamentStatusUpdates(): Flowable<TournamentStatusInfo>
    fun getTournamentPositionUpdates(): Flowable<TournamentPosition>
}
