package details

import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsInformation
import io.reactivex.Single

/** The information tab of a tournament's details: its times and description. */
internal interface InformationUseCase {
    fun getInformation(id: Long): Single<TournamentDetailsInformation>

    operator fun invoke(tournamentId: Long): Single<TournamentDetailsInformation> = getInformation(tournamentId)
}
