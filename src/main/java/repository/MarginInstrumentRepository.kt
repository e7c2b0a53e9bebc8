package repository

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Maybe
import java.math.BigDecimal

/** Overnight figures of the user's margin balances. */
interface MarginInstrumentRepository {

    /**
     * The overnight (swap) amount charged so far on those of [balances] that are margin balances,
     * summed; empty when none of them has margin figures.
     */
    fun convertToSwapAmount(balances: List<BalanceData>): Maybe<BigDecimal>

    /** The app's repository, over the margin balances of [BalanceMediator]. */
    companion object Default : MarginInstrumentRepository {
        override fun convertToSwapAmount(balances: List<BalanceData>): Maybe<BigDecimal> {
            val ids = balances.map { it.id }.toSet()
            return BalanceMediator.Impl.observeMarginalBalances(null)
                .firstElement()
                .flatMap { list ->
                    val swaps = list.filter { it.balance.id in ids }.mapNotNull { it.marginalBalance?.swapAmount }
                    if (swaps.isEmpty()) Maybe.empty() else Maybe.just(swaps.reduce(BigDecimal::add))
                }
        }
    }
}
