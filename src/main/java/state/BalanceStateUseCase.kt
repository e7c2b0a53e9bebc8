package state

import balanceapi.BalanceCalculator
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.deposit_bonus.data.models.DepositBonus
import com.quavenor.portfolio.position.PortfolioMath

/** A real or practice row of the balances menu. */
interface BalanceState {
    /** Whether this is the balance the user trades on. */
    val isSelected: Boolean
}

/** Builds a real or practice row of the balances menu from the balance and its portfolio totals. */
interface BalanceStateUseCase {
    fun getBalanceState(
        calculator: BalanceCalculator,
        math: PortfolioMath,
        balance: MarginalBalanceData,
        depositBonus: DepositBonus?,
        isOptionsBalanceEnabled: Boolean,
    ): BalanceState
}
