package usecase

import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import io.reactivex.Flowable
import tournamentsdomain.TournamentRepository

/** The tournament whose figures (participants, prize pool, entry fee) the statistics show. */
class StatisticsUseCase(private val repository: TournamentRepository) {
    operator fun invoke(tournamentId: Long): Flowable<TournamentInfo> = repository.observeTournament(tournamentId)
}
