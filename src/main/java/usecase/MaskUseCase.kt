/*
 * Resolves a tournament's money format by reading its currency from the tournament stream, then
 * looking that currency up in the server's general data.
 */
package usecase

import com.quavenor.core.data.repository.GeneralRepository
import io.reactivex.Single
import tournamentsdomain.TournamentRepository

/** The money mask ("$%s") of a tournament's currency, from the server's currencies. */
class MaskUseCase(
    private val repository: TournamentRepository,
    private val general: GeneralRepository = GeneralRepository.instance,
) {
    /**
     * Only the first value of each stream is used, so later changes are not followed; currency EUR
     * with an empty mask gives "%s EUR".
     */
    fun getMask(id: Long): Single<String> =
        repository.observeTournament(id).firstOrError().flatMap { tournament ->
            general.general().firstOrError().map { it.getCurrency(tournament.currency).mask.ifEmpty { "%s ${tournament.currency}" } }
        }

    fun getMasks(id: Long): Single<String> = getMask(id)
}
