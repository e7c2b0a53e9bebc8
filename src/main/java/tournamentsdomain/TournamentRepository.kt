package tournamentsdomain

import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import io.reactivex.Completable
import io.reactivex.Flowable

/** The tournaments' data (TournamentRepositoryImpl): the live list, one tournament, its winners, register and rebuy. */
interface TournamentRepository {
    fun getTournament(tournamentId: Long): Flowable<TournamentInfo>
    fun rebuyInTournament(tournamentId: Long): Completable
    fun registerInTournament(tournamentId: Long): Completable
    fun getTournaments(): Flowable<List<TournamentInfo>>
    fun getTournamentWinners(tournamentId: Long): Flowable<TournamentWinners>
}
