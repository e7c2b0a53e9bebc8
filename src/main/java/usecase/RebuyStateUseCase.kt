package usecase

import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import io.reactivex.Flowable
import tournamentsdomain.TournamentRepository

/** Whether the user may buy another entry: registered in the tournament while it runs. */
class RebuyStateUseCase(private val repository: TournamentRepository) {
    fun observeRebuyState(id: Long): Flowable<Boolean> =
        repository.observeTournament(id).map { it.isRegistered && it.status == TournamentStatus.IN_PROGRESS }
}
