package balances

import com.quavenor.core.data.mediators.BalanceData
import io.reactivex.functions.BiPredicate

/**
 * Two balance values count as the same source when they are the same balance in the same
 * currency, so amount changes alone don't rebuild the portfolio lists.
 */
class DistinctSource : BiPredicate<BalanceData, BalanceData> {
    override fun test(previous: BalanceData, current: BalanceData): Boolean =
        previous.id == current.id && previous.currency.name == current.currency.name
}
