package balance

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Completable

/**
 * Makes the user's real balance the selected one; nothing changes when [current] is already real.
 * Fails when the user has no real balance.
 */
fun BalanceMediator.selectRealBalance(current: BalanceData): Completable =
    if (current.isReal) Completable.complete()
    else BalanceMediator.Impl.observeBalanceByType(BalanceData.TYPE_REAL)
        .firstOrError()
        .flatMapCompletable { BalanceMediator.Impl.setSelectedBalanceId(it.balance.id) }
