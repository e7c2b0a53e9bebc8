package state

import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.tournaments.api.data.TournamentBalanceInfo

/** A tournament row of the balances menu. */
interface TournamentState {
    /** The row's place among the tournament rows (ascending). */
    val order: Int
}

/** Builds a tournament row of the balances menu from the balance, the selected totals and the tournaments' details. */
interface TournamentStateUseCase {
    fun getTournamentState(
        balance: MarginalBalanceData,
        selectedMath: PortfolioMath,
        info: Map<Long, TournamentBalanceInfo>,
    ): TournamentState
}
