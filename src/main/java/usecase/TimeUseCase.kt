package usecase

import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import tournamentsdomain.TournamentRepository

/** Where a tournament stands in time: [status] and the milliseconds left to its start (open) or end (running). */
data class TournamentTime(val status: TournamentStatus?, val millisLeft: Long)

/** A tournament's time, once a second: the time left to its start or its end. */
class TimeUseCase(
    private val repository: TournamentRepository,
    private val currentTimeProvider: CurrentTimeProvider,
) {
    operator fun invoke(tournamentId: Long): Flowable<TournamentTime> =
        repository.observeTournament(tournamentId).switchMap { tournament ->
            Flowable.interval(0, 1, TimeUnit.SECONDS).map {
                val now = currentTimeProvider.currentTime()
                val target = if (tournament.status == TournamentStatus.OPEN) tournament.startDate else tournament.endDate
                TournamentTime(tournament.status, (target * 1000 - now).coerceAtLeast(0))
            }
        }.distinctUntilChanged()
}
