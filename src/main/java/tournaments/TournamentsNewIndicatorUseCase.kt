package tournaments

import io.reactivex.Flowable

/** Whether there are tournaments the user has not looked at yet. */
interface TournamentsNewIndicatorUseCase {

    fun observeTournamentsNew(): Flowable<Boolean>

    fun markTournamentsSeen()
}
