package details

import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsButton
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/** The join/rebuy button of a tournament's details; disposing it ends its own requests. */
internal interface ButtonUseCase : Disposable {
    fun observeButton(id: Long): Flowable<TournamentDetailsButton>

    operator fun invoke(tournamentId: Long): Flowable<TournamentDetailsButton> = observeButton(tournamentId)
}
