package tournamentsdomain

import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import io.reactivex.Flowable
import tournamentsdata.TournamentsRequests

/**
 * The tournaments' live changes as whole tournaments: a created tournament as it comes, and for a
 * change of a tournament's params, status or registered users the tournament asked for again.
 */
class InfoUpdatesUseCase(private val requests: TournamentsRequests) {

    fun getUpdates(): Flowable<TournamentInfo> {
        val changedIds = Flowable.merge(
            requests.getTournamentParamsUpdates().map { it.id },
            requests.getTournamentStatusUpdates().map { it.id },
            requests.getUserRegisteredUpdates().map { it.id }
        )
        return requests.getTournamentCreatedUpdates()
            .mergeWith(changedIds.concatMapSingle { requests.getTournament(it) })
    }
}
