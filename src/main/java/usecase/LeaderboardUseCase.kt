package usecase

import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import io.reactivex.Flowable
import tournamentsdomain.TournamentRepository

/** The tournament's places (its winners) for the leaderboard tab. */
class LeaderboardUseCase(private val repository: TournamentRepository) {
    operator fun invoke(tournamentId: Long): Flowable<TournamentWinners> = repository.getTournamentWinners(tournamentId)
}
