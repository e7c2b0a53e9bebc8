package tournament

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.tournaments.api.data.TournamentBalanceInfo
import io.reactivex.Flowable

/** The tournament details of the given tournament balances, keyed by balance id, again on each change. */
interface TournamentBalanceInfoUseCase {
    fun observeInfo(balances: List<BalanceData>): Flowable<Map<Long, TournamentBalanceInfo>>
}
