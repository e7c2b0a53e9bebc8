package balances

import com.quavenor.core.data.mediators.BalanceData
import io.reactivex.Flowable

/** Where the multi-currency screens read the current balance ([subject]: now and after each change). */
interface CurrenciesSource {
    val subject: Flowable<BalanceData>
}
