package repositories

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.AuthManager
import io.reactivex.Flowable

/**
 * The selected balance, from the app's [BalanceMediator]. Until the user has selected one, the
 * account's own balance (its balance id, else the first in the list) stands for it.
 */
class BalanceRepository(private val mediator: BalanceMediator = BalanceMediator) {

    fun observeBalance(): Flowable<BalanceData> =
        mediator.observeSelectedBalance().publish { selected -> Flowable.merge(selected, accountBalance().takeUntil(selected)) }

    private fun accountBalance(): Flowable<BalanceData> =
        Flowable.combineLatest(AuthManager.account, mediator.observeBalances()) { account, balances ->
            balances.firstOrNull { it.id == account.balanceId } ?: balances.firstOrNull() ?: BalanceData.EMPTY
        }.filter { it != BalanceData.EMPTY }
}
