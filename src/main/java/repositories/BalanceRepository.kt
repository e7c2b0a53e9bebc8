package repositories

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable

/** The selected balance, from the app's [BalanceMediator]. */
class BalanceRepository(private val mediator: BalanceMediator = BalanceMediator) {
    fun observeBalance(): Flowable<BalanceData> = mediator.observeSelectedBalance()
}
