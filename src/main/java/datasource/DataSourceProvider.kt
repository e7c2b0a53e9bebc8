package datasource

import app.AppComponent
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.GeneralRepository
import currencies.MultiBalanceCurrencies
import io.reactivex.Flowable
import le.AppContextFactory

/** The withdrawal's data over the app's repositories ([from] an app component). */
object DataSourceProvider {
    @JvmStatic
    fun from(app: AppComponent): WithdrawDataSource = WithdrawDataSource(AppContextFactory[app].balanceProvider())
}

/** The data the withdrawal screens read from the app's repositories. */
class WithdrawDataSource(private val balances: BalanceMediator) {

    /** The currencies the user holds no balance in yet, as the reference data and the balances change. */
    val multiBalanceCurrencies = MultiBalanceCurrencies {
        Flowable.combineLatest(GeneralRepository.instance.general(), balances.observeBalances()) { general, held ->
            val codes = held.map { it.currency.code }.toSet()
            general.currencies.filter { it.code !in codes }
        }
    }
}
