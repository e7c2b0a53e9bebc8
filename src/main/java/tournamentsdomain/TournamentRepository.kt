package tournamentsdomain

import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentParams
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

    /** The details screens' names for [getTournament] and [registerInTournament]. */
    operator fun invoke(tournamentId: Long): Flowable<TournamentInfo> = getTournament(tournamentId)
    fun observeTournament(tournamentId: Long): Flowable<TournamentInfo> = getTournament(tournamentId)
    fun joinTournament(tournamentId: Long): Completable = registerInTournament(tournamentId)

    /** The tournament's parameters, as its info gives them. */
    fun observeParameters(tournamentId: Long): Flowable<TournamentParams> = getTournament(tournamentId).map {
        TournamentParams(
            id = it.id, currency = it.currency, usersCount = it.usersCount, prizePool = it.prizePool,
            startDate = it.startDate, endDate = it.endDate, status = it.status, cost = it.cost.toBigDecimal(), name = it.name
        )
    }
}
