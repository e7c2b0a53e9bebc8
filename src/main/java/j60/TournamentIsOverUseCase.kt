package j60

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import io.reactivex.Flowable
import k60.TournamentsNavigation
import tournamentsdata.TournamentsRequests

/**
 * The tournaments the user took part in as they finish: the user's last place in the tournament
 * (from its position updates) and, when that place has a prize among the winners, the prize.
 */
class TournamentIsOverUseCase(
    private val requests: TournamentsRequests,
    private val navigation: TournamentsNavigation,
) {
    fun observe(): Flowable<(IQFragment) -> Unit> {
        val places = requests.getTournamentPositionUpdates()
            .scan(emptyMap<Long, Int>()) { map, update -> map + (update.id to update.position) }
            .replay(1).refCount()
        return requests.getTournamentStatusUpdates()
            .filter { it.status == TournamentStatus.FINISHED }
            .withLatestFrom(places.startWith(emptyMap<Long, Int>())) { status, map -> status.id to map[status.id] }
            .filter { (_, place) -> place != null && place > 0 }
            .concatMapSingle { (id, place) ->
                requests.getTournament(id).zipWith(requests.getTournamentWinners(id)) { tournament, winners ->
                    val prize = winners.winners.firstOrNull { it.position == place }?.prize
                    navigation.showIsOver(tournament.name, place.toString(), prize?.let { CurrencyFormatter.formatMoney(it, 2, tournament.currency) })
                }
            }
    }
}
