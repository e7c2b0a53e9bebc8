package bb

import app.AppComponent
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import io.reactivex.Flowable

/** The balances as the deposit screens read them. */
class BalanceDeps(private val mediator: BalanceMediator) {
    fun observeBalances(): Flowable<List<BalanceData>> = mediator.observeBalances()

    /** Whether the deposit is open for the balances (it always is here). */
    fun observeDepositFeature(): Flowable<Boolean> = Flowable.just(true)
}

fun balanceComponent(component: AppComponent): BalanceDeps = BalanceDeps(BalanceMediator.instance)
